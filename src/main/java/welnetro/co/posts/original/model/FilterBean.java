/*
 * Plain in-memory model for the post filter sheet, built by hand rather than parsed. Each
 * FilterBean is one titled group with a key and its list of Datum choices. Each Datum repeats its
 * group key in main_name, so a selected choice alone carries both the filter key and its filterId.
 * All values are set once in the constructors and have only getters.
 */
package welnetro.co.posts.original.model;

import java.util.List;

/**
 * One group of the post filter sheet (accounts, groups, team, clients).
 * name is the key sent as the list call's filter.
 */
public class FilterBean {

    private String display_name;
    private String name;
    private List<Datum> data;

    /**
     * The title is stored as display_name for showing, and key is stored as name for sending. The
     * data list is kept by reference, so later changes to it by the caller show through getData.
     */
    public FilterBean(String title, String key, List<Datum> data) {
        this.display_name = title;
        this.name = key;
        this.data = data;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public String getName() {
        return name;
    }

    public List<Datum> getData() {
        return data;
    }

    /**
     * One choice. main_name is the group key; id is the filterId sent with the list call.
     */
    public static class Datum {

        private String main_name;
        private String name;
        private String id;
        private Integer accountId;

        /**
         * The int argument is boxed into accountId, so getAccountId is never null for an object
         * built here. type is stored as main_name and should equal the owning FilterBean's name.
         */
        public Datum(String type, String name, String id, int accountId) {
            this.main_name = type;
            this.name = name;
            this.id = id;
            this.accountId = accountId;
        }

        public String getMain_name() {
            return main_name;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

        public Integer getAccountId() {
            return accountId;
        }
    }
}
