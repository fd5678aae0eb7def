/*
 * Models a response listing users, which the class note says are doctors, each with a string id,
 * real name and portrait. MyConversationListAdapter matches these ids against conversation target
 * ids to show real names in row titles.
 */
package com.prireren.ztgyclients.entity;

import com.prireren.ztgyclients.entity.base.BaseEntity;

import java.util.List;

/**
 * 用户(医生)信息
 */
public class UserPersonsBean extends BaseEntity {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<UsersBean> users;

        public List<UsersBean> getUsers() {
            return users;
        }

        public static class UsersBean {
            private String id;
            private String realName;
            private String portrait;

            public String getId() {
                return id;
            }

            public String getRealName() {
                return realName;
            }

            public String getPortrait() {
                return portrait;
            }
        }
    }
}
