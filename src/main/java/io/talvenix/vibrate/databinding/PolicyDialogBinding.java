/*
 * Finds and holds the views of the policy dialog layout, so callers use typed fields instead of
 * looking views up. Both inflate overloads inflate without attaching, add the root themselves when
 * asked, and hand it to bind. bind looks up each required child by id and throws as soon as one is
 * missing.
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

import cn.wandersnail.widget.textview.RoundTextView;

import io.talvenix.vibrate.R;

/**
 * Holds the three child views of policy_dialog plus its root. It has no variables and no
 * expressions.
 */
public final class PolicyDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final RoundTextView tvNegative;

  @NonNull
  public final RoundTextView tvPositive;

  private PolicyDialogBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView tvContent,
      @NonNull RoundTextView tvNegative, @NonNull RoundTextView tvPositive) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.tvNegative = tvNegative;
    this.tvPositive = tvPositive;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PolicyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PolicyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding the view afterwards means root is the dialog's own view
    // rather than the parent, which bind needs.
    View root = inflater.inflate(R.layout.policy_dialog, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PolicyDialogBinding bind(@NonNull View rootView) {
    int id;
    // After a break, id names the first missing view.
    missingId: {
      id = R.id.tvContent;
      AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }
      id = R.id.tvNegative;
      RoundTextView tvNegative = ViewBindings.findChildViewById(rootView, id);
      if (tvNegative == null) {
        break missingId;
      }
      id = R.id.tvPositive;
      RoundTextView tvPositive = ViewBindings.findChildViewById(rootView, id);
      if (tvPositive == null) {
        break missingId;
      }
      // The root itself must be a LinearLayout; any other root type throws ClassCastException.
      return new PolicyDialogBinding((LinearLayout) rootView, tvContent, tvNegative, tvPositive);
    }
    // Turns the numeric id into its resource name, in package:type/entry form, for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
