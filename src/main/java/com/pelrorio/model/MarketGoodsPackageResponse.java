/*
 * Response whose result carries two separate lists: goods as GoodsSimpleEntity objects and
 * packages as PackagesEntity objects. The public constants TypeGoods and TypePackage give callers
 * two fixed int values, 0 and 1, named after these lists. All levels are mutable holders whose
 * accessors only assign or return fields, so an absent list stays null rather than empty, and a
 * list passed to a setter is shared with the caller.
 */
package com.pelrorio.model;

import java.util.List;

public class MarketGoodsPackageResponse extends BaseResponse {
    private ResultEntity result;

    /**
     * Both are compile-time constants, so Java inlines 0 and 1 into any class that uses them;
     * changing either value requires recompiling those classes.
     */
    public final static int TypeGoods = 0, TypePackage = 1;

    public ResultEntity getResult() {
        return result;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public static class ResultEntity {
        private List<GoodsSimpleEntity> goods;
        private List<PackagesEntity> packages;

        public List<GoodsSimpleEntity> getGoods() {
            return goods;
        }

        public List<PackagesEntity> getPackages() {
            return packages;
        }

        public void setGoods(List<GoodsSimpleEntity> goods) {
            this.goods = goods;
        }

        public void setPackages(List<PackagesEntity> packages) {
            this.packages = packages;
        }

        /**
         * Static nested, so it needs no enclosing instance. gifts and groups hold Integer values
         * rather than nested objects, while image and sales are full objects.
         */
        public static class PackagesEntity {
            private boolean enable;
            private List<Integer> gifts;
            private List<Integer> groups;
            private int id;
            private ImageEntity image;
            /**
             * mail, price and origin_price are ints stored as given; nothing here checks their
             * range or how price relates to origin_price.
             */
            private int mail;
            private String name;
            /**
             * The field keeps the name origin_price, while its accessors are getOriginPrice and
             * setOriginPrice. Anything that pairs fields with accessors by name will not match
             * them, and reflection on the field sees origin_price.
             */
            private int origin_price;
            private int price;
            private SalesEntity sales;
            private int weight;

            public List<Integer> getGifts() {
                return gifts;
            }

            public List<Integer> getGroups() {
                return groups;
            }

            public int getId() {
                return id;
            }

            public ImageEntity getImage() {
                return image;
            }

            public int getMail() {
                return mail;
            }

            public String getName() {
                return name;
            }

            public int getOriginPrice() {
                return origin_price;
            }

            public int getPrice() {
                return price;
            }

            public SalesEntity getSales() {
                return sales;
            }

            public int getWeight() {
                return weight;
            }

            public boolean isEnable() {
                return enable;
            }

            public void setEnable(boolean enable) {
                this.enable = enable;
            }

            public void setGifts(List<Integer> gifts) {
                this.gifts = gifts;
            }

            public void setGroups(List<Integer> groups) {
                this.groups = groups;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setImage(ImageEntity image) {
                this.image = image;
            }

            public void setMail(int mail) {
                this.mail = mail;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOriginPrice(int origin_price) {
                this.origin_price = origin_price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public void setSales(SalesEntity sales) {
                this.sales = sales;
            }

            public void setWeight(int weight) {
                this.weight = weight;
            }
        }
    }
}
