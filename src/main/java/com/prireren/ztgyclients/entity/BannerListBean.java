/*
 * Result is a flat list of banner entries, each with title, image address, jump method, body info
 * and link address, all strings.
 */
package com.prireren.ztgyclients.entity;

import com.prireren.ztgyclients.entity.base.BaseEntity;

import java.util.List;

/**
 * 轮播图、首页介绍图
 */
public class BannerListBean extends BaseEntity {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String title;
        private String img_url;
        /**
         * A string, not an enum, and the values that select a jump are not defined in this class.
         */
        private String jump_method;
        private String body_info;
        private String link_url;

        public String getTitle() {
            return title;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getJump_method() {
            return jump_method;
        }

        public String getBody_info() {
            return body_info;
        }

        public String getLink_url() {
            return link_url;
        }
    }
}
