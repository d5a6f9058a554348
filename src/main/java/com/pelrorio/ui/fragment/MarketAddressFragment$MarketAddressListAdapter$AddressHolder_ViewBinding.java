/*
 * Binds one address row: six display views are assigned to holder fields, and three click targets
 * are routed to onAddress, onDelete and onEdit. The clickable views are kept in fields so that
 * unbind can detach their listeners. The AddressHolder constructor creates this binding through
 * ButterKnife.bind(this, itemView).
 */
package com.pelrorio.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braroro.fonttypefacedemo.R;

public class MarketAddressFragment$MarketAddressListAdapter$AddressHolder_ViewBinding implements Unbinder {
    private MarketAddressFragment.MarketAddressListAdapter.AddressHolder target;
    /**
     * Kept only so that unbind can remove the listener that calls onAddress.
     */
    private View addressContainer;
    private View deleteView;
    private View editView;

    @UiThread
    public MarketAddressFragment$MarketAddressListAdapter$AddressHolder_ViewBinding(final MarketAddressFragment.MarketAddressListAdapter.AddressHolder target, View source) {
        this.target = target;

        target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameView'", TextView.class);
        target.phoneView = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'phoneView'", TextView.class);
        target.addressView = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'addressView'", TextView.class);
        // Bound as a plain View because only its visibility is changed.
        target.dividerChoiceView = Utils.findRequiredView(source, R.id.v_divider_choice, "field 'dividerChoiceView'");
        target.choiceView = Utils.findRequiredViewAsType(source, R.id.tv_choice, "field 'choiceView'", TextView.class);
        target.functionView = Utils.findRequiredView(source, R.id.vg_function, "field 'functionView'");

        // One local is reused for each of the three clickable views.
        View view;
        view = Utils.findRequiredView(source, R.id.vg_address, "method 'onAddress'");
        addressContainer = view;
        // DebouncingOnClickListener filters quick repeated clicks, so a double tap does not select
        // the address twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddress();
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_delete, "method 'onDelete'");
        deleteView = view;
        // A debounced tap on delete calls onDelete on the holder.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDelete();
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_edit, "method 'onEdit'");
        editView = view;
        // A debounced tap on edit calls onEdit on the holder.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEdit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MarketAddressFragment.MarketAddressListAdapter.AddressHolder target = this.target;
        // A second unbind throws, and the target is cleared before the fields are cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.nameView = null;
        target.phoneView = null;
        target.addressView = null;
        target.dividerChoiceView = null;
        target.choiceView = null;
        target.functionView = null;

        // Removing the listeners drops the anonymous classes' references to the holder.
        addressContainer.setOnClickListener(null);
        addressContainer = null;

        deleteView.setOnClickListener(null);
        deleteView = null;

        editView.setOnClickListener(null);
        editView = null;
    }
}
