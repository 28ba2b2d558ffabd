/*
 * Holds typed references to the views of the select_login_type_dialog layout, so callers can reach
 * them without looking up ids themselves. Either inflate method builds the layout and passes its
 * root to bind. bind looks up the four child views in turn and throws, naming the first one that
 * is absent. The binding keeps no state beyond the final view fields, which the private
 * constructor sets once.
 */
package io.talvenix.vibrate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.talvenix.vibrate.R;

public final class SelectLoginTypeDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemDouYin;

  @NonNull
  public final LinearLayout itemQQ;

  @NonNull
  public final AppCompatTextView tvCancel;

  @NonNull
  public final AppCompatTextView tvTest;

  private SelectLoginTypeDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemDouYin, @NonNull LinearLayout itemQQ,
      @NonNull AppCompatTextView tvCancel, @NonNull AppCompatTextView tvTest) {
    this.rootView = rootView;
    this.itemDouYin = itemDouYin;
    this.itemQQ = itemQQ;
    this.tvCancel = tvCancel;
    this.tvTest = tvTest;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Looks the children up in a fixed order: itemDouYin, itemQQ, tvCancel, tvTest. The root is then
   * cast to LinearLayout, so a root of another type throws ClassCastException rather than the
   * missing-view error.
   */
  @NonNull
  public static SelectLoginTypeDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      id = R.id.itemDouYin;
      LinearLayout itemDouYin = ViewBindings.findChildViewById(rootView, id);
      if (itemDouYin == null) {
        break missingId;
      }

      id = R.id.itemQQ;
      LinearLayout itemQQ = ViewBindings.findChildViewById(rootView, id);
      if (itemQQ == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      AppCompatTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvTest;
      AppCompatTextView tvTest = ViewBindings.findChildViewById(rootView, id);
      if (tvTest == null) {
        break missingId;
      }

      return new SelectLoginTypeDialogBinding((LinearLayout) rootView, itemDouYin, itemQQ, tvCancel,
          tvTest);
    }
    // Only reached through a break, so id holds the first id that was not found. getResourceName
    // turns that number into the readable resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SelectLoginTypeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectLoginTypeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the parent only supplies layout parameters and
    // attaching is done by hand below. With attachToParent true, parent must be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.select_login_type_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
