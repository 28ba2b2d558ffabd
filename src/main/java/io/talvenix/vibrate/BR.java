package io.talvenix.vibrate;

/**
 * Ids of the bindable variables. The binding classes use them in setVariable and
 * notifyPropertyChanged; 0 means every property.
 */
public class BR {
  public static final int _all = 0;

  public static final int goods = 3;

  public static final int item = 4;

  public static final int mode = 5;

  public static final int position = 7;

  public static final int showDivider = 11;

  public static final int tbNoBackground = 12;

  public static final int viewModel = 13;
}
