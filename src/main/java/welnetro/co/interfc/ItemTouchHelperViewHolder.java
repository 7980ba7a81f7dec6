package welnetro.co.interfc;

//interface to notify the item touch helper that the item has been selected/unselected
public interface ItemTouchHelperViewHolder {

    //When the item is selected
    void onItemSelected();

    //When the item is de-selected
    void onItemClear();

}
