/*
 * Holds one page of article summaries: result wraps a list and a lastPage boolean. Each summary
 * has a string id, title, synopsis, style type, thumbnail and source, plus an int praise count.
 */
package com.prireren.ztgyclients.entity;

import com.prireren.ztgyclients.entity.base.BaseEntity;

import java.util.List;

/**
 * 文章列表
 */
public class ArticleListBean extends BaseEntity {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<ListBean> list;
        private boolean lastPage;

        public List<ListBean> getList() {
            return list;
        }

        public boolean isLastPage() {
            return lastPage;
        }

        public static class ListBean {
            /**
             * id is a string here, unlike the int ids in the address and store beans.
             */
            private String id;
            private String title;
            private String synopsis;
            private String style_type;
            private String thumbnail;
            private String source;
            /**
             * Reads 0 until the object is filled.
             */
            private int praise_amount;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            /**
             * title and synopsis are the only summary fields with setters, so they alone can be
             * replaced after the object is filled.
             */
            public void setTitle(String title) {
                this.title = title;
            }

            public String getSynopsis() {
                return synopsis;
            }

            public void setSynopsis(String synopsis) {
                this.synopsis = synopsis;
            }

            public String getStyle_type() {
                return style_type;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public String getSource() {
                return source;
            }

            public int getPraise_amount() {
                return praise_amount;
            }
        }
    }
}
