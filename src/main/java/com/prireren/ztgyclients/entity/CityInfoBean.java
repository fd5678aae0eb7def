/*
 * Holds a nested region tree: result carries a date string and an area whose province list holds
 * named provinces, each with a list of cities. CityBean reuses itself for the next level, so a
 * city's area list also holds CityBean objects, and the same type can nest further.
 */
package com.prireren.ztgyclients.entity;

import com.prireren.ztgyclients.entity.base.BaseEntity;

import java.util.List;

/**
 * 省市区数据
 */
public class CityInfoBean extends BaseEntity {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String date;
        private AreaBean area;

        public String getDate() {
            return date;
        }

        public AreaBean getArea() {
            return area;
        }

        public static class AreaBean {
            private List<ProvinceBean> province;

            public List<ProvinceBean> getProvince() {
                return province;
            }

            public static class ProvinceBean {
                private String areaName;
                private List<CityBean> city;

                public String getAreaName() {
                    return areaName;
                }

                public List<CityBean> getCity() {
                    return city;
                }

                public static class CityBean {
                    private String areaName;
                    /**
                     * This list is self-typed: a district entry is a CityBean whose own area list
                     * is whatever was filled in, or null if nothing was.
                     */
                    private List<CityBean> area;

                    public String getAreaName() {
                        return areaName;
                    }

                    public List<CityBean> getArea() {
                        return area;
                    }
                }
            }
        }
    }
}
