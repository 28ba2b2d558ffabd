/*
 * Holds direct references to the views of a dialog layout: a title, a content text and two
 * RoundTextView buttons under a ConstraintLayout root. inflate builds R.layout.my_alert_dialog and
 * hands the root to bind. bind looks up each child by id and throws a NullPointerException naming
 * the first id it cannot find. No data is bound; callers set text and listeners on the public
 * fields themselves.
 */
package io.talvenix.vibrate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.talvenix.vibrate.R;

public final class MyAlertDialogBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final cn.wandersnail.widget.textview.RoundTextView tvNegative;

  @NonNull
  public final cn.wandersnail.widget.textview.RoundTextView tvPositive;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvContent;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvTitle;

  private MyAlertDialogBinding(
      @NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @NonNull cn.wandersnail.widget.textview.RoundTextView tvNegative,
      @NonNull cn.wandersnail.widget.textview.RoundTextView tvPositive,
      @NonNull androidx.appcompat.widget.AppCompatTextView tvContent,
      @NonNull androidx.appcompat.widget.AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.tvNegative = tvNegative;
    this.tvPositive = tvPositive;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout parameters;
    // attaching, when asked, is done afterwards by addView.
    View root = inflater.inflate(R.layout.my_alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyAlertDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id into id before searching, so breaking out of this block leaves id
    // on the missing view; lookups run content, negative, positive, then title.
    missingId: {
      id = R.id.tvContent;
      androidx.appcompat.widget.AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }
      id = R.id.tvNegative;
      cn.wandersnail.widget.textview.RoundTextView tvNegative = ViewBindings.findChildViewById(rootView, id);
      if (tvNegative == null) {
        break missingId;
      }
      id = R.id.tvPositive;
      cn.wandersnail.widget.textview.RoundTextView tvPositive = ViewBindings.findChildViewById(rootView, id);
      if (tvPositive == null) {
        break missingId;
      }
      id = R.id.tvTitle;
      androidx.appcompat.widget.AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      // Reached only when all four lookups found a view; a root that is not a ConstraintLayout
      // fails here with ClassCastException.
      return new MyAlertDialogBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
          tvNegative, tvPositive, tvContent, tvTitle);
    }
    // getResourceName turns the missing numeric id into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
