/*
 * Models a list of prescriptions held in data, rather than in the result field that the other
 * beans use. Each Prescription carries an id, an integer type, a name, and text for ingredients,
 * how to take it, taboos and precautions, all read-only.
 */
package com.prireren.ztgyclients.entity;

import com.prireren.ztgyclients.entity.base.BaseEntity;

import java.util.List;

/**
 * 药方(消息内容与列表)
 */
public class PrescriptionListBean extends BaseEntity {
    private List<Prescription> data;

    public List<Prescription> getData() {
        return data;
    }

    public static class Prescription {
        private String id;
        /**
         * An integer kind code; this class does not interpret its values.
         */
        private int type;
        private String name;
        private String ingredient;
        private String taking;
        private String taboo;
        private String precautions;

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getIngredient() {
            return ingredient;
        }

        public String getTaking() {
            return taking;
        }

        public String getTaboo() {
            return taboo;
        }

        public String getPrecautions() {
            return precautions;
        }
    }
}
