package welnetro.co.extras.utils;

import java.util.ArrayList;

import welnetro.co.settings.model.SettingsResponseBeanMongo;

/**
 * Mongo counterpart of CustomArrayList. contains and indexOf look up team owners by company id
 * text.
 */
public class CustomArrayListMongo extends ArrayList<SettingsResponseBeanMongo.TeamOwnerMongo> {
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
                // Exact match on the string forms, and the first hit wins. Searching for 12
                // matches only an owner whose companyId is 12.
                if (String.valueOf(this.get(i).getCompanyId()).equals(String.valueOf(o)))
                    return i;
            }
        }
        return -1;
    }
}
