/*
 * Holds one label and total set once through the constructor; it has no setters and, unlike the
 * reply beans, no Gson annotations, so values stay as constructed.
 */
package welnetro.co.analytics.linkedin.model;

/**
 * One row of the follower demographics list: a label (job function, country name, company size
 * or seniority) and its follower total.
 */
public class FollowerDemoGraphBean {

    private String key;
    private Integer value;

    public FollowerDemoGraphBean(String key, Integer value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Integer getValue() {
        return value;
    }
}
