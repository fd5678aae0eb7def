/*
 * Defines the server base address, the result codes, fixed article titles, the request parameter
 * names, and one full address per endpoint, each formed by appending a relative path to BaseUrl.
 * BaseUrl comes from the ztgy.server system property and is read once, when the class is first
 * initialized. Because it is not a compile-time constant, every endpoint field is also computed at
 * that moment rather than inlined into callers. Setting the property after the class has loaded
 * therefore changes none of these values.
 */
package com.prireren.ztgyclients.config;

/**
 * @ class    com.prireren.ztgyclients.config.WebConfig
 * @ describe 接口地址、参数名、返回码
 */
public class WebConfig {

    /** 服务器地址: 系统属性 ztgy.server 设置, 默认为本机的后台替身 */
    public static final String BaseUrl = System.getProperty("ztgy.server", "http://localhost:8790/");

    /*************************** 返回码 ***************************/
    public static final int successCode = 200;
    /**
     * Only these two result codes are named, so any other code matches neither constant.
     */
    public static final int AuthExpiredCode = 401;

    /*************************** 常量 ***************************/
    /** 验证码倒计时(秒) */
    public static final int VCodeTime = 60;
    /** 图片地址分隔符 */
    public static final String ImgSpCodeVal = ",";
    /** 公共文章标题 */
    public static final String AboutUsVal = "关于我们";
    public static final String AgreementVal = "用户协议";
    public static final String AppointmentVal = "预约说明";
    public static final String WelfareAssistanceVal = "公益救助";
    public static final String FundVal = "基金介绍";

    /*************************** 参数名 ***************************/
    public static final String ReqTimeKey = "reqTime";
    /**
     * These are the literal parameter names sent in requests, and the Java field name can differ
     * in form from the wire name. For example, Health_Type_IdKey sends health_type_id and
     * MedicalId sends medical_id.
     */
    public static final String AuthCodeKey = "authCode";
    public static final String SignKey = "sign";
    public static final String UserTokenKey = "userToken";
    public static final String PageNoKey = "pageNo";
    public static final String IdKey = "id";
    /**
     * StringConfig also declares TitleKey, ContentKey and TypeKey with other values, such as
     * "TitleKey" versus "title" here, so references must be qualified by class to pick the right
     * one.
     */
    public static final String TitleKey = "title";
    public static final String ContentKey = "content";
    public static final String PhoneKey = "phone";
    public static final String CodeKey = "code";
    public static final String CodesKey = "codes";
    public static final String PurposeKey = "purpose";
    public static final String PasswordKey = "password";
    public static final String Real_NameKey = "real_name";
    public static final String SexKey = "sex";
    public static final String AgeKey = "age";
    public static final String PortraitKey = "portrait";
    public static final String ModelKey = "model";
    public static final String TypeKey = "type";
    public static final String DateKey = "date";
    public static final String LongitudeKey = "longitude";
    public static final String LatitudeKey = "latitude";
    public static final String Health_Type_IdKey = "health_type_id";
    public static final String User_NameKey = "user_name";
    public static final String User_PhoneKey = "user_phone";
    public static final String ProvinceKey = "province";
    public static final String CityKey = "city";
    public static final String AreaKey = "area";
    public static final String AddressKey = "address";
    public static final String Is_DefaultKey = "is_default";
    /**
     * OrderIdKey and Order_IdKey send two different names, orderId and order_id, so they are not
     * interchangeable.
     */
    public static final String OrderIdKey = "orderId";
    public static final String Order_IdKey = "order_id";
    /**
     * rescue_id, address_id, store_id and time_id are separate parameter names from the plain id
     * in IdKey.
     */
    public static final String RescueIdKey = "rescue_id";
    public static final String AddressIdKey = "address_id";
    public static final String StoreIdKey = "store_id";
    public static final String TimeKey = "time";
    public static final String TimeIdKey = "time_id";
    public static final String MoneyKey = "money";
    public static final String ExpressNameKey = "express_name";
    public static final String ExpressCodeKey = "express_code";
    public static final String Diagnosis_ImgKey = "diagnosis_img";
    public static final String Difficult_ImgKey = "difficult_img";
    public static final String Thumbnail_ImgKey = "thumbnail_img";
    public static final String Diagnosis_DateKey = "diagnosis_date";
    /**
     * From here down the fields drop the Key suffix but serve the same role. Sex and Age repeat
     * the strings of SexKey and AgeKey, so either one of a pair produces the same parameter.
     */
    public static final String MedicalId = "medical_id";
    public static final String Role = "role";
    public static final String Count = "count";
    public static final String Sex = "sex";
    public static final String Disease = "disease";
    public static final String Age = "age";
    public static final String Discription = "description";

    /*************************** 接口 ***************************/
    // 账户
    public static final String PostVCodeUrl = BaseUrl + "sms/send";
    /**
     * Each endpoint is BaseUrl followed by a path with no leading slash, so BaseUrl must end with
     * a slash. The default already does, but a property value without it would glue the path onto
     * the port, as in 8790sms/verify. BaseUrl must also stay declared above these fields, because
     * static fields initialize in textual order and a simple-name reference before its declaration
     * does not compile. No request method or response type is tied to any address; callers choose
     * those.
     */
    public static final String VerificationCodeUrl = BaseUrl + "sms/verify";
    /**
     * Order among the endpoint fields does not matter, since each depends only on BaseUrl.
     */
    public static final String CodeLoginUrl = BaseUrl + "user/codeLogin";
    public static final String LoginUrl = BaseUrl + "user/login";
    public static final String RegisterUrl = BaseUrl + "user/register";
    public static final String ForgetPasswordUrl = BaseUrl + "user/forgetPassword";
    public static final String LogoutUrl = BaseUrl + "user/logout";
    public static final String UserInfoUrl = BaseUrl + "user/info";
    public static final String UpdateUserinfo = BaseUrl + "user/update";
    public static final String UpdatePhoneUrl = BaseUrl + "user/updatePhone";
    public static final String UpdateLocationUrl = BaseUrl + "user/location";
    public static final String RongTokenUrl = BaseUrl + "user/rongToken";
    public static final String GetUserPersonals = BaseUrl + "user/persons";
    public static final String ImgUploadUrl = BaseUrl + "upload/img";
    public static final String GetVersionInfoUrl = BaseUrl + "app/version";
    public static final String GetAreaBaseInfoUrl = BaseUrl + "app/area";
    public static final String CommonArticleUrl = BaseUrl + "app/article";
    public static final String FeedBackUrl = BaseUrl + "app/feedback";
    public static final String GetHelp = BaseUrl + "app/help";
    public static final String GetOnlineServicer = BaseUrl + "app/onlineServicer";
    public static final String StartUpInfo = BaseUrl + "app/startUpInfo";
    // 首页
    public static final String GetBannerListUrl = BaseUrl + "home/banner";
    public static final String ProcessListUrl = BaseUrl + "home/process";
    public static final String TeamListUrl = BaseUrl + "home/team";
    public static final String GetCaseCenterURL = BaseUrl + "home/caseCenter";
    // 健康
    public static final String GetFitnesListUrl = BaseUrl + "article/types";
    public static final String GetArticleListUrl = BaseUrl + "article/list";
    public static final String GetArticleDescUrl = BaseUrl + "article/desc";
    public static final String ArticleLikeUrl = BaseUrl + "article/like";
    public static final String ArticleCollectUrl = BaseUrl + "article/collect";
    public static final String GetMyCollectListUrl = BaseUrl + "article/collectList";
    public static final String GetSearchListUrl = BaseUrl + "article/search";
    public static final String GetHotSearchListUrl = BaseUrl + "article/hotSearch";
    public static final String GetAssociationSearchListUrl = BaseUrl + "article/association";
    // 医生、问诊
    public static final String getMyDoctorListUrl = BaseUrl + "doctor/mine";
    public static final String GetOnLineDoctorUrl = BaseUrl + "doctor/online";
    public static final String getAdvisoryUrl = BaseUrl + "doctor/advisory";
    public static final String getInquiryChatListUrl = BaseUrl + "inquiry/chat";
    public static final String getInquiryVideoListUrl = BaseUrl + "inquiry/video";
    // 健康档案
    public static final String getHealthRecordsListUrl = BaseUrl + "health/records";
    public static final String AddHealthRecordsUrl = BaseUrl + "health/addRecord";
    public static final String AddUserHealthRecordsUrl = BaseUrl + "health/addUserRecord";
    public static final String GetMedicalRecordDetail = BaseUrl + "health/medicalDetail";
    public static final String GetOneHealthImgUrl = BaseUrl + "health/oneImg";
    // 救助、预约、基金
    public static final String GetSalvationInfoStateUrl = BaseUrl + "rescue/state";
    public static final String GetSalvationInfoUrl = BaseUrl + "rescue/info";
    public static final String ApplyReserveUrl = BaseUrl + "reserve/apply";
    public static final String GetAppointmentListUrl = BaseUrl + "reserve/times";
    public static final String GetAddAppointmentUrl = BaseUrl + "reserve/add";
    public static final String GetReserveSuccessUrl = BaseUrl + "reserve/success";
    public static final String GetStoreListUrl = BaseUrl + "reserve/stores";
    public static final String GetFundUserListUrl = BaseUrl + "fund/users";
    public static final String GetSuccorUserListUrl = BaseUrl + "fund/succors";
    public static final String PostDonationOrderUrl = BaseUrl + "fund/donation";
    // 地址
    public static final String PostAddressUrl = BaseUrl + "address/list";
    public static final String PostEditAddressUrl = BaseUrl + "address/edit";
    public static final String PostDeleteDefUrl = BaseUrl + "address/deleteDef";
    // 订单、支付
    public static final String getDrugInfoUrl = BaseUrl + "order/drugInfo";
    public static final String getOrderInfoUrl = BaseUrl + "order/info";
    public static final String OrderRescuePayUrl = BaseUrl + "order/rescuePay";
    public static final String DeleteOrderUrl = BaseUrl + "order/delete";
    public static final String GetOrderListUrl = BaseUrl + "order/list";
    public static final String GetPrescriptionListUrl = BaseUrl + "order/prescriptions";
    public static final String GetExpressInfoUrl = BaseUrl + "order/express";
    public static final String PostAliPayUrl = BaseUrl + "pay/ali";
    public static final String PostWxPayUrl = BaseUrl + "pay/wx";
}
