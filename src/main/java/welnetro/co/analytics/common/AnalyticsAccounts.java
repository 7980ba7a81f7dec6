package welnetro.co.analytics.common;

import java.util.ArrayList;
import java.util.List;

import welnetro.co.accounts.model.AccountListResponseBeanMongo;
import welnetro.co.accounts.model.AccountsListResponseBean;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.Utilities;

/**
 * The signed-in user's accounts in the form the analytics screens read. A Mongo user ("M") has
 * them in the Mongo list, which is given here in the same form: a locked account is "Y", and
 * analytics access follows the company's plan, as Mongo accounts carry no flag of their own.
 */
public class AnalyticsAccounts {

    public static List<AccountsListResponseBean.AccountsList> all() {
        if (Utilities.getInstance().checkNullity(AppConstants.SOURCE) || !AppConstants.SOURCE.equalsIgnoreCase("M")) {
            return AppConstants.accountsBeanArrayList;
        }
        List<AccountsListResponseBean.AccountsList> accounts = new ArrayList<>();
        for (AccountListResponseBeanMongo.AccountsList mongo : AppConstants.accountsBeanArrayListMongo) {
            AccountsListResponseBean.AccountsList account = new AccountsListResponseBean.AccountsList(mongo.getAccountType());
            account.setLoginId(mongo.getLoginId());
            account.setAccountUsername(mongo.getAccountUsername());
            account.setAccountUrl(mongo.getAccountUrl());
            account.setProfilePicture(mongo.getProfilePicture());
            account.setUniqueId(mongo.getUniqueId());
            account.setIsLocked(mongo.getIsLocked() ? "Y" : "N");
            account.setAnalyticsAccess("Y");
            accounts.add(account);
        }
        return accounts;
    }
}
