/*
 * Defines the customer list contract: a presenter calls ICustomerApi, gets results through
 * CustomersCallback, and passes them on to ICustomerView. Fetching is paged by pageNo and pageSize
 * and returns a total alongside each list. A successful delete reports back an int position, which
 * the view receives through refreshCustomerList so it can update that entry.
 */
package com.ixrelia.innercity.agency.ui.contact;

import com.ixrelia.innercity.agency.base.BaseContact;
import com.ixrelia.innercity.agency.base.BaseContactView;
import com.ixrelia.innercity.agency.entity.CustomerEntity;

import java.util.List;

public class CustomersContact extends BaseContact{
    public interface ICustomerApi{
        void getCustomers(String token, String queryKeyWord, int pageNo, int pageSize, CustomersCallback callback);
        void deleteCustomer(String customerId, String token, String categoryId, int pageSize, CustomersCallback callback);
    }

    public interface CustomersCallback{
        void onCustomerSuccess(List<CustomerEntity> customers, int total);
        void onCustomerFailed(String error);
        void onDeleteCustomerSuccess(int position);
        void onDeleteCustomerFailed(String error);
    }

    public interface ICustomerView extends BaseContactView{
        void showCustomers(List<CustomerEntity> customers, int total);
        void error(String error);
        void refreshCustomerList(int position);
    }
}
