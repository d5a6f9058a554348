/*
 * Binds the views of an address-editing screen to fields on the activity and routes their input
 * events to its handler methods, on top of the base binding. The constructor finds each view by
 * id, casts it to the field's type, stores it on the activity and attaches a listener. Text
 * watchers on the contact, phone and address fields pass each change on. Touch listeners on the
 * five area fields share one onArea handler, and a debounced click on submit calls onSubmit. The
 * binding keeps its own reference to each view and watcher so that unbind can detach exactly those
 * listeners. unbind may run only once; a second call throws.
 */
package com.pelrorio.ui.activity;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braroro.fonttypefacedemo.R;

public class EditAddressActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Stays non-null from construction until unbind, and doubles as the flag that detects a repeated
   * unbind.
   */
  private EditAddressActivity target;

  private View viewContact;

  /**
   * The same watcher instance must be passed to removeTextChangedListener, so it is kept here
   * rather than created inline.
   */
  private TextWatcher viewContactTextWatcher;

  private View viewPhone;

  private TextWatcher viewPhoneTextWatcher;

  private View viewProvince;

  private View viewCity;

  private View viewCounty;

  private View viewTown;

  private View viewVillage;

  private View viewAddress;

  private TextWatcher viewAddressTextWatcher;

  private View viewSubmit;

  @UiThread
  public EditAddressActivity_ViewBinding(EditAddressActivity target) {
    // The window's decor view is the search root, so the ids are looked up anywhere in the
    // activity's view tree.
    this(target, target.getWindow().getDecorView());
  }

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public EditAddressActivity_ViewBinding(final EditAddressActivity target, View source) {
    // The base binding runs first, so its fields are already set before this class binds its own
    // views.
    super(target, source);

    this.target = target;

    // The title is bound as a field only and gets no listener.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
    View view;
    // If the id is not found, findRequiredView throws, and this description names the missing
    // field and method in the error message.
    view = Utils.findRequiredView(source, R.id.et_contact, "field 'contactView' and method 'onContact'");
    target.contactView = Utils.castView(view, R.id.et_contact, "field 'contactView'", EditText.class);
    viewContact = view;
    viewContactTextWatcher = new TextWatcher() {
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Runs on every text change, including programmatic setText calls, and passes the field's
        // whole current text rather than only the changed part.
        target.onContact(p0);
      }

      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewContactTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_phone, "field 'phoneView' and method 'onPhone'");
    target.phoneView = Utils.castView(view, R.id.et_phone, "field 'phoneView'", EditText.class);
    viewPhone = view;
    viewPhoneTextWatcher = new TextWatcher() {
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPhone(p0);
      }

      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewPhoneTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_province, "field 'provinceView' and method 'onArea'");
    target.provinceView = Utils.castView(view, R.id.et_province, "field 'provinceView'", EditText.class);
    viewProvince = view;
    // The value onArea returns becomes the touch result: true consumes the event so the EditText's
    // own touch handling is skipped, and false lets it proceed.
    view.setOnTouchListener(new View.OnTouchListener() {
      public boolean onTouch(View p0, MotionEvent p1) {
        // castParam checks that the touched view is an EditText before the call. Because all five
        // area fields share onArea, the handler can only tell them apart by this argument.
        return target.onArea(Utils.castParam(p0, "onTouch", 0, "onArea", 0, EditText.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.et_city, "field 'cityView' and method 'onArea'");
    target.cityView = Utils.castView(view, R.id.et_city, "field 'cityView'", EditText.class);
    viewCity = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onArea(Utils.castParam(p0, "onTouch", 0, "onArea", 0, EditText.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.et_county, "field 'countyView' and method 'onArea'");
    target.countyView = Utils.castView(view, R.id.et_county, "field 'countyView'", EditText.class);
    viewCounty = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onArea(Utils.castParam(p0, "onTouch", 0, "onArea", 0, EditText.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.et_town, "field 'townView' and method 'onArea'");
    target.townView = Utils.castView(view, R.id.et_town, "field 'townView'", EditText.class);
    viewTown = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onArea(Utils.castParam(p0, "onTouch", 0, "onArea", 0, EditText.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.et_village, "field 'villageView' and method 'onArea'");
    target.villageView = Utils.castView(view, R.id.et_village, "field 'villageView'", EditText.class);
    viewVillage = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onArea(Utils.castParam(p0, "onTouch", 0, "onArea", 0, EditText.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.et_address, "field 'addressView' and method 'onAddress'");
    target.addressView = Utils.castView(view, R.id.et_address, "field 'addressView'", EditText.class);
    viewAddress = view;
    viewAddressTextWatcher = new TextWatcher() {
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onAddress(p0);
      }

      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewAddressTextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'submitView' and method 'onSubmit'");
    target.submitView = Utils.castView(view, R.id.tv_submit, "field 'submitView'", TextView.class);
    viewSubmit = view;
    // The debouncing listener ignores further clicks that arrive before the first one is reset, so
    // a quick double tap calls onSubmit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
  }

  @Override
  public void unbind() {
    EditAddressActivity target = this.target;
    // A second unbind finds target already null and throws here, before anything else is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields stops the activity from holding views after unbind; afterwards any
    // handler that reads them sees null.
    target.titleView = null;
    target.contactView = null;
    target.phoneView = null;
    target.provinceView = null;
    target.cityView = null;
    target.countyView = null;
    target.townView = null;
    target.villageView = null;
    target.addressView = null;
    target.submitView = null;

    ((TextView) viewContact).removeTextChangedListener(viewContactTextWatcher);
    viewContactTextWatcher = null;
    viewContact = null;
    ((TextView) viewPhone).removeTextChangedListener(viewPhoneTextWatcher);
    viewPhoneTextWatcher = null;
    viewPhone = null;
    // A view holds a single touch listener, so setting null removes it; no stored listener object
    // is needed, unlike the watchers.
    viewProvince.setOnTouchListener(null);
    viewProvince = null;
    viewCity.setOnTouchListener(null);
    viewCity = null;
    viewCounty.setOnTouchListener(null);
    viewCounty = null;
    viewTown.setOnTouchListener(null);
    viewTown = null;
    viewVillage.setOnTouchListener(null);
    viewVillage = null;
    ((TextView) viewAddress).removeTextChangedListener(viewAddressTextWatcher);
    viewAddressTextWatcher = null;
    viewAddress = null;
    // Removing the click listener drops the anonymous class, which captures target, so the view no
    // longer references the activity.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;

    // The base unbind runs last, after this class has released its own views and listeners.
    super.unbind();
  }
}
