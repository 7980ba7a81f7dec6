package welnetro.co.accounts.model;

import java.util.ArrayList;
import java.util.List;

import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.Utilities;

/**
 * The signed-in company's accounts in the form the analytics and inbox screens read. A Mongo ("M")
 * company's accounts are loaded into AppConstants.accountsBeanArrayListMongo, so they are handed on
 * in the other bean's shape, with "Y"/"N" flags and a string count. Mongo accounts carry no
 * analytics flag of their own, so each is given analytics access and the analytics screens' check
 * of the company's plan (SHOW_ANALYTICS) decides. Any other company's list is returned as it is.
 */
public class SqlShapedAccounts {

    public static List<AccountsListResponseBean.AccountsList> all() {
        if (Utilities.getInstance().checkNullity(AppConstants.SOURCE) || !AppConstants.SOURCE.equalsIgnoreCase("M")) {
            return AppConstants.accountsBeanArrayList;
        }
        List<AccountsListResponseBean.AccountsList> accounts = new ArrayList<>();
        for (AccountListResponseBeanMongo.AccountsList mongo : AppConstants.accountsBeanArrayListMongo) {
            AccountsListResponseBean.AccountsList account = new AccountsListResponseBean.AccountsList(mongo.getAccountType());
            account.setLoginId(mongo.getLoginId());
            account.setAccountId(mongo.getAccountId());
            account.setPageId(mongo.getPageId());
            account.setAccountUsername(mongo.getAccountUsername());
            account.setAccountUrl(mongo.getAccountUrl());
            account.setProfilePicture(mongo.getProfilePicture());
            account.setUniqueId(mongo.getUniqueId());
            account.setProfileUniqueId(mongo.getProfileUniqueId());
            account.setIsLocked(mongo.getIsLocked() ? "Y" : "N");
            account.setSystemBaseStatus(mongo.isReconnect() ? "N" : "Y");
            account.setAnalyticsAccess("Y");
            account.setInboxAccess(mongo.getInboxAccess() ? "Y" : "N");
            account.setInboxCount(String.valueOf(mongo.getInboxCount()));
            accounts.add(account);
        }
        return accounts;
    }
}
