/*
 * Maps a numeric account type to the four Android resource ids a screen needs to draw that
 * account: platform icon, brand colour, background image and a label string.
 * getAccountTypeResources picks the set in one if/else chain and wraps it in an
 * AccountTypeResources holder. A null or unmatched type gets the Facebook-page set, so callers
 * always receive a non-null result.
 */
package welnetro.co.accounts.utils;

import welnetro.co.R;
import welnetro.co.extras.utils.AppConstants;

public class AccountTypeDetails {

    /**
     * Holder for one account type's resource ids, all ints from R. It is an inner, non-static
     * class, so each instance is tied to an AccountTypeDetails object; here it is only created by
     * getAccountTypeResources.
     */
    public class AccountTypeResources {
        /**
         * Despite its name, type holds a string resource id for the label, such as
         * R.string.txt_page, not an account type id.
         */
        int type,background_color, background_icon, account_icon;

        /**
         * Argument order is icon, colour, background, label, which differs from the field
         * declaration order, so callers must pass the values in this order.
         */
        AccountTypeResources(int account_icon, int background_color, int background_icon, int type) {
            this.account_icon = account_icon;
            this.background_color = background_color;
            this.background_icon = background_icon;
            this.type = type ;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getBackground_color() {
            return background_color;
        }

        public void setBackground_color(int background_color) {
            this.background_color = background_color;
        }

        public int getBackground_icon() {
            return background_icon;
        }

        public void setBackground_icon(int background_icon) {
            this.background_icon = background_icon;
        }

        public int getAccount_icon() {
            return account_icon;
        }

        public void setAccount_icon(int account_icon) {
            this.account_icon = account_icon;
        }
    }
    /**
     * Compares the boxed type against each AppConstants id in turn and returns at the first match.
     * Types that share a platform differ only in the label, for example Facebook page and Facebook
     * group.
     */
    public AccountTypeResources getAccountTypeResources(Integer accountType)
    {
        if(accountType!=null)
        {
            if (accountType.equals(AppConstants.ID_TWITTER)) {
                return new AccountTypeResources(R.drawable.ic_twitter, R.color.blue_twtr, R.drawable.ic_twitter_bg, R.string.txt_profile);

            } else if (accountType.equals(AppConstants.ID_FACEBOOK_PAGE)) {
                return new AccountTypeResources(R.drawable.ic_facebook, R.color.blue_fb, R.drawable.ic_facebook_bg, R.string.txt_page);

            } else if (accountType.equals(AppConstants.ID_FACEBOOK_GROUP)) {
                return new AccountTypeResources(R.drawable.ic_facebook, R.color.blue_fb, R.drawable.ic_facebook_bg, R.string.txt_group);

            } else if (accountType.equals(AppConstants.ID_LINKEDIN)) {
                return new AccountTypeResources(R.drawable.ic_linkedin, R.color.blue_linkdn, R.drawable.ic_linkedin_bg, R.string.txt_profile);

            } else if (accountType.equals(AppConstants.ID_LINKEDIN_PAGE)) {
                return new AccountTypeResources(R.drawable.ic_linkedin, R.color.blue_linkdn, R.drawable.ic_linkedin_bg, R.string.txt_page);

            } else if (accountType.equals(AppConstants.ID_PINTEREST_BOARD)) {
                return new AccountTypeResources(R.drawable.ic_pinterest, R.color.red_pinterest, R.drawable.ic_pinterest_bg, R.string.txt_board);

            } else if (accountType.equals(AppConstants.ID_VK)) {
                return new AccountTypeResources(R.drawable.ic_vk, R.color.blue_vk, R.drawable.ic_vk_bg, R.string.txt_profile);

            } else if (accountType.equals(AppConstants.ID_VK_COMMUNITY)) {
                return new AccountTypeResources(R.drawable.ic_vk, R.color.blue_vk, R.drawable.ic_vk_bg, R.string.txt_community);

            } else if (accountType.equals(AppConstants.ID_TUMBLR_BLOG)) {
                return new AccountTypeResources(R.drawable.ic_tumblr, R.color.blue_tumblr, R.drawable.ic_tumblr_bg, R.string.txt_blog);

            } else if (accountType.equals(AppConstants.ID_INSTAGRAM)) {
                // Instagram's background comes from a mipmap rather than a drawable, and Instagram
                // Business uses a circular drawable instead.
                return new AccountTypeResources(R.drawable.ic_instagram, R.color.light_brown_instagram, R.mipmap.instagram_bg, R.string.txt_profile);

            } else if (accountType.equals(AppConstants.ID_INSTAGRAM_BUSINESS)) {
                return new AccountTypeResources(R.drawable.ic_instagram, R.color.light_brown_instagram, R.drawable.instagram_business_circular, R.string.txt_profile);

            } else if (accountType.equals(AppConstants.ID_BUSINESS)) {
                return new AccountTypeResources(R.drawable.ic_google_my_business, R.color.blue_business, R.drawable.ic_google_my_business_bg, R.string.txt_Location);

            } else if (accountType.equals(AppConstants.ID_TIKTOK)) {
                // TikTok uses the tab_acnt string as its label, not one of the txt_ labels the
                // other types use.
                return new AccountTypeResources(R.drawable.ic_tiktok, R.color.quote_black, R.drawable.ic_tiktok_bg, R.string.tab_acnt);

            } else {
                // Unknown type ids fall back to the Facebook-page set, the same set returned for a
                // null type below.
                return new AccountTypeResources(R.drawable.ic_facebook, R.color.blue_fb, R.drawable.ic_facebook_bg, R.string.txt_page);
            }
        }
        else
        {
            return new AccountTypeResources(R.drawable.ic_facebook, R.color.blue_fb, R.drawable.ic_facebook_bg, R.string.txt_page);
        }

    }

}
