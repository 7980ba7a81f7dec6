/*
 * Gson fills this from the search reply. total and total_pages are Integer, so an absent key gives
 * null rather than zero, and results becomes a list of OnlineImagesBean.
 */
package welnetro.co.visualcomposer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the Unsplash photo search.
 */
public class OnlineImagesListBean {

    @SerializedName("total")
    @Expose
    private Integer total;
    @SerializedName("total_pages")
    @Expose
    private Integer totalPages;
    @SerializedName("results")
    @Expose
    private List<OnlineImagesBean> results;

    public Integer getTotal() {
        return total;
    }

    public Integer getTotalPages() {
        return totalPages;
    }

    public List<OnlineImagesBean> getResults() {
        return results;
    }
}
