package welnetro.co.extras.utils;

import java.util.ArrayList;

import welnetro.co.settings.model.SettingsResponseBean;

/**
 * List whose contains and indexOf look up team owners by company id rather than by equals.
 */
public class CustomArrayList extends ArrayList<SettingsResponseBean.TeamOwner> {
    private static final long serialVersionUID = 2178228925760279677L;

    @Override
    public boolean contains(Object o) {
        return indexOf(o) >= 0;
    }

    @Override
    public int indexOf(Object o) {
        int size = this.size();
        if (o == null) {
            for (int i = 0; i < size; i++)
                if (this.get(i) == null)
                    return i;
        } else {
            for (int i = 0; i < size; i++) {
                // Matches when the element's companyId text equals o's text, and
                // the first such index wins. For example, searching for 12 does not match an owner
                // with companyId 123.
                if (String.valueOf(this.get(i).getCompanyId()).equals(String.valueOf(o)))
                    return i;
            }
        }
        return -1;
    }
}
