/*
 * Holds one article's detail. info carries title, synopsis, content, thumbnail and two int
 * counters, while collect, like and share sit beside it as strings.
 */
package com.prireren.ztgyclients.entity;

import com.prireren.ztgyclients.entity.base.BaseEntity;

/**
 * 文章详情
 */
public class ArticleDescBean extends BaseEntity {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private InfoBean info;
        /**
         * These strings are separate from InfoBean's int counters, and nothing here keeps the two
         * in step.
         */
        private String collect;
        private String like;
        private String share;

        public InfoBean getInfo() {
            return info;
        }

        public String getCollect() {
            return collect;
        }

        public String getLike() {
            return like;
        }

        public String getShare() {
            return share;
        }

        public static class InfoBean {
            private String title;
            private String synopsis;
            private String content;
            private String thumbnail;
            /**
             * Both counters read 0 until the object is filled.
             */
            private int collect_amount;
            private int praise_amount;

            public String getTitle() {
                return title;
            }

            public String getSynopsis() {
                return synopsis;
            }

            public String getContent() {
                return content;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public int getCollect_amount() {
                return collect_amount;
            }

            public int getPraise_amount() {
                return praise_amount;
            }
        }
    }
}
