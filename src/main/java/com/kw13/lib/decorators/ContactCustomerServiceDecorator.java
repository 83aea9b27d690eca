/*
 * Shows a customer-service phone number and dials it when the contact button is tapped. At routing
 * time configFor hands the route arguments to a params plugin under this class's key.
 * onViewCreated then reads the number back from the intent extras bundle stored under that same
 * key, keeps it in phoneNumber and shows it in the text view. The click handler passes that stored
 * number to the dialing helper.
 */
package com.kw13.lib.decorators;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlenix.utils.PhoneUtils;
import com.zenlenix.utils.ViewUtils;
import com.eyeem.router.AbstractRouter;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.router.PluginFactory;
import com.kw13.patient.R;

public class ContactCustomerServiceDecorator extends BaseDecorator implements Decorator.InstigateGetLayoutId {

    public static boolean configFor(AbstractRouter<Bundle, Bundle>.RouteContext context, Object args, Bundle routerParams) {
        PluginFactory.createParamsPlugin("ContactCustomerServiceDecorator").outputFor(context, args, routerParams);
        return true;
    }

    @BindView(R.id.number_show)
    TextView numberShow;

    private String phoneNumber;

    @Override
    public int getLayoutId() {
        return com.kw13.lib.R.layout.activity_contact_customer_service;
    }

    @Override
    protected void onViewCreated(View view, Bundle savedInstanceState) {
        getDecorators().setTitle("联系客服");
        // This key must equal the one given to the params plugin in configFor, because that is
        // where the route parameters are stored.
        Bundle bundle = getDecorated().getIntent().getExtras().getBundle("ContactCustomerServiceDecorator");
        phoneNumber = bundle.getString("number");
        ViewUtils.setText(numberShow, phoneNumber);
    }

    @OnClick(R.id.btn_contact)
    public void onClick() {
        PhoneUtils.callPhone(getDecorated(), phoneNumber);
    }
}
