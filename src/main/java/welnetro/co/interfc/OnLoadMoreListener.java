/*
 * No-argument callback signalling that the next batch of items should load.
 */
package welnetro.co.interfc;

public interface OnLoadMoreListener{
    public void onLoadMore();

}
