/*
 * Connects touch gestures on a document view to a native whiteboard identified by nativeHandle and
 * boardId. attach builds a GestureHandler whose callbacks forward begin, move, scroll, drag, scale
 * and click events to native WBAction calls, and the host is told when each action starts and
 * finishes. When the native toolbox reports the text tool, or a double tap lands on existing text,
 * the gesture is diverted into a text-editing dialog. Closing that dialog sends the text back as a
 * new drawing or as an edit. Positions are sent to native code relative to the anchor view, while
 * dialogs are placed in screen coordinates.
 */
package video.pano.rtc.impl.whiteboard;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;

import pano.support.PanoConfig;

import video.pano.rtc.impl.GestureHandler;

public class RtcWbDrawer {
    private static final String LOG_TAG = "[pano]";
    private final String boardId;
    private final long nativeHandle;
    private View anchorView;
    private final GestureHost host;
    /**
     * Set when a gesture has been turned into text editing; while true, that gesture's remaining
     * moves and clicks are not sent to native code. It is reset at each onActionBegin.
     */
    private boolean actionSuppressed = false;
    /**
     * At most one popup and one dialog are tracked. A show call while one is showing dismisses it
     * instead of opening another.
     */
    private TextEditPopup textPopup;
    private TextEditDialog textDialog;
    /**
     * True until attach and again after detach; every show method returns early while it is set.
     */
    private boolean disabled = true;

    /**
     * Supplied by the owner. It receives the gesture handler on attach, is released on detach, and
     * is told when a whiteboard action starts and finishes.
     */
    public interface GestureHost {
        void bindGestureHandler(GestureHandler handler);

        void release();

        void onActionStarted();

        void onActionFinished();
    }

    /**
     * Each native call takes the whiteboard handle and board id. Their int results are ignored
     * everywhere except WBGetToolboxType and WBDetectSelectText.
     */
    private native int WBActionBegin(long handle, String id, float x, float y);

    private native int WBActionEnd(long handle, String id, float x, float y);

    private native int WBActionCancel(long handle, String id);

    private native int WBActionScroll(long handle, String id, float x, float y, float deltaX, float deltaY);

    private native int WBActionScale(long handle, String id, float x, float y, float scale);

    private native int WBActionMove(long handle, String id, float x, float y, float deltaX, float deltaY);

    private native int WBActionDrag(long handle, String id, float x, float y, float deltaX, float deltaY);

    private native int WBActionClicked(long handle, String id, float x, float y);

    private native int WBActionRClicked(long handle, String id, float x, float y);

    private native int WBActionDClicked(long handle, String id, float x, float y);

    private native int WBGetTextFormat(long handle, String id, WBTextFormat format);

    private native int WBDrawText(long handle, String id, WBTextObject object);

    private native int WBEditText(long handle, String id, WBTextObject object);

    private native int WBDetectSelectText(long handle, String id, float x, float y, WBTextObject textObject);

    private native int WBGetToolboxType(long handle, String id);

    public RtcWbDrawer(long nativeHandle, String boardId, GestureHost host) {
        this.nativeHandle = nativeHandle;
        this.boardId = boardId;
        this.host = host;
    }

    private long getNativeHandle() {
        return nativeHandle;
    }

    /**
     * Opens a popup editor for an existing text object at its own coordinates, cast to int, offset
     * from the anchor view. Closing it runs commitPopupText, which sends the text as an edit.
     */
    void showPopupForText(WBTextObject wbTextObject) {
        if (anchorView == null) {
            return;
        }
        if (disabled) {
            return;
        }
        if (textPopup != null && textPopup.isShowing()) {
            textPopup.dismiss();
            return;
        }

        int x = (int) wbTextObject.x;
        int y = (int) wbTextObject.y;

        // The popup uses the application context, whereas the dialogs use the anchor view's
        // context.
        textPopup = new TextEditPopup(PanoConfig.appContext, x, y, wbTextObject);
        textPopup.setOnDismissListener(this::commitPopupText);
        textPopup.update();
        textPopup.showAsDropDown(anchorView, x, y, Gravity.TOP | Gravity.START);
    }

    /**
     * Same flow as showPopupForText but for new text, and closing the popup draws it as a new
     * object.
     */
    private void showTextPopupAt(int x, int y) {
        if (anchorView == null) {
            return;
        }
        if (disabled) {
            return;
        }
        if (textPopup != null && textPopup.isShowing()) {
            textPopup.dismiss();
            return;
        }

        WBTextObject obj = new WBTextObject();
        // Only the format is filled from native code; position and text keep their defaults here.
        WBGetTextFormat(nativeHandle, boardId, obj.format);

        textPopup = new TextEditPopup(PanoConfig.appContext, x, y, obj);
        textPopup.setOnDismissListener(this::drawPopupText);
        textPopup.update();
        textPopup.showAsDropDown(anchorView, x, y, Gravity.TOP | Gravity.START);
    }


    /**
     * Opens a dialog for new text at a point given relative to the anchor view. The point is moved
     * into screen coordinates and clamped at 0. For example, a touch at (-10, 20) on a view
     * located at (0, 100) becomes (0, 120).
     */
    private void showTextDialogAt(int x, int y) {
        if (anchorView == null) {
            return;
        }
        if (disabled) {
            return;
        }
        if (textDialog != null && textDialog.isShowing()) {
            textDialog.dismiss();
            return;
        }

        WBTextObject obj = new WBTextObject();
        WBGetTextFormat(nativeHandle, boardId, obj.format);

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        y += location[1];
        if (y < 0) {
            y = 0;
        }
        x += location[0];
        if (x < 0) {
            x = 0;
        }

        textDialog = new TextEditDialog(anchorView.getContext(), x, y, obj);
        textDialog.setOnDismissListener(this::drawDialogText);
        textDialog.show();
    }

    /**
     * Dialog counterpart of showPopupForText for an existing text object, placed in screen
     * coordinates the same way as showTextDialogAt. Closing the dialog commits the text as an
     * edit.
     */
    private void showDialogForText(WBTextObject wbTextObject) {
        if (anchorView == null) {
            return;
        }
        if (disabled) {
            return;
        }
        if (textDialog != null && textDialog.isShowing()) {
            textDialog.dismiss();
            return;
        }

        int x = (int) wbTextObject.x;
        int y = (int) wbTextObject.y;

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        y += location[1];
        if (y < 0) {
            y = 0;
        }
        x += location[0];
        if (x < 0) {
            x = 0;
        }

        textDialog = new TextEditDialog(anchorView.getContext(), x, y, wbTextObject);
        textDialog.setOnDismissListener(this::commitDialogText);
        textDialog.show();
    }


    /**
     * Dismiss handler for new popup text. It subtracts the anchor view's screen location from the
     * object's position, then draws the text natively between onActionStarted and
     * onActionFinished. Clearing textPopup afterwards lets the next show call open a fresh popup.
     */
    private void drawPopupText() {
        if (textPopup == null) {
            return;
        }
        if (anchorView == null) {
            return;
        }
        final int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        WBTextObject newText = textPopup.getTextObject();
        newText.x -= location[0];
        newText.y -= location[1];
        host.onActionStarted();
        WBDrawText(nativeHandle, boardId, newText);
        host.onActionFinished();
        textPopup = null;
    }

    /**
     * Edit counterpart of drawPopupText: it calls WBEditText and reports only onActionFinished,
     * with no onActionStarted.
     */
    private void commitPopupText() {
        if (textPopup == null) {
            return;
        }
        if (anchorView == null) {
            return;
        }
        final int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        WBTextObject newText = textPopup.getTextObject();
        newText.x -= location[0];
        newText.y -= location[1];
        WBEditText(nativeHandle, boardId, newText);
        host.onActionFinished();
        textPopup = null;
    }

    /**
     * Dialog counterpart of drawPopupText. The opening gesture's onActionEnd already closes its
     * own action, so this draw gets its own started and finished pair.
     */
    private void drawDialogText(DialogInterface dialog) {
        if (textDialog == null) {
            return;
        }
        if (anchorView == null) {
            return;
        }
        final int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        WBTextObject newText = textDialog.getTextObject();
        newText.x -= location[0];
        newText.y -= location[1];
        host.onActionStarted();
        WBDrawText(nativeHandle, boardId, newText);
        host.onActionFinished();
        textDialog = null;
    }

    /**
     * A double tap that opens this dialog returns before onActionFinished, so the call here closes
     * the action opened in that gesture's onActionBegin.
     */
    private void commitDialogText(DialogInterface dialog) {
        if (textDialog == null) {
            return;
        }
        if (anchorView == null) {
            return;
        }
        final int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        WBTextObject newText = textDialog.getTextObject();
        newText.x -= location[0];
        newText.y -= location[1];
        WBEditText(nativeHandle, boardId, newText);
        host.onActionFinished();
        textDialog = null;
    }

    public void attach(Context context, View documentView) {
        GestureHandler handler = new GestureHandler(PanoConfig.appContext, new GestureHandler.GestureListener() {
            @Override
            public void onActionBegin(float x, float y) {
                // Each gesture starts unsuppressed and opens a host action; later callbacks in the
                // same gesture check actionSuppressed.
                actionSuppressed = false;
                host.onActionStarted();

                int toolType = WBGetToolboxType(nativeHandle, boardId);
                // Toolbox type 7 is the text tool
                if (toolType == 7) {
                    // The touch opens a new-text dialog at that point and skips WBActionBegin, so
                    // no native action begins for this gesture.
                    actionSuppressed = true;
                    showTextDialogAt((int) x, (int) y);
                } else {
                    WBActionBegin(getNativeHandle(), boardId, x, y);
                }
            }

            @Override
            public void onActionEnd(float x, float y) {
                // onActionFinished runs even when the gesture is suppressed, closing the action
                // opened in onActionBegin.
                if (!actionSuppressed) {
                    WBActionEnd(getNativeHandle(), boardId, x, y);
                }
                host.onActionFinished();
            }

            @Override
            public void onCancel() {
                if (!actionSuppressed) {
                    WBActionCancel(getNativeHandle(), boardId);
                }
                // A cancelled gesture also closes the action opened in onActionBegin.
                host.onActionFinished();
            }

            @Override
            public void onScroll(float x, float y, float distanceX, float distanceY, float rawX, float rawY) {
                if (!actionSuppressed) {
                    WBActionScroll(getNativeHandle(), boardId, x, y, distanceX, distanceY);
                }
            }

            @Override
            public void onMove(float x, float y, float distanceX, float distanceY, float rawX, float rawY) {
                if (!actionSuppressed) {
                    // Move distances are negated before they reach native code, whereas scroll and
                    // drag pass them unchanged.
                    WBActionMove(getNativeHandle(), boardId, x, y, -distanceX, -distanceY);
                }
            }

            @Override
            public void onDrag(float x, float y, float distanceX, float distanceY, float rawX, float rawY) {
                if (!actionSuppressed) {
                    WBActionDrag(getNativeHandle(), boardId, x, y, distanceX, distanceY);
                }
            }

            @Override
            public void onScale(float x, float y, float pinchScale, float rawX, float rawY) {
                if (!actionSuppressed) {
                    WBActionScale(getNativeHandle(), boardId, x, y, pinchScale);
                }
            }

            @Override
            public void onClicked(float x, float y) {
                if (!actionSuppressed) {
                    WBActionClicked(getNativeHandle(), boardId, x, y);
                }
                host.onActionFinished();
            }

            @Override
            public void onRightClicked(float x, float y) {
                if (!actionSuppressed) {
                    WBActionRClicked(getNativeHandle(), boardId, x, y);
                }
                host.onActionFinished();
            }

            @Override
            public void onDoubleClicked(float x, float y) {
                if (!actionSuppressed) {
                    WBTextObject text = new WBTextObject();
                    // When the native lookup returns 0, the filled text object is opened in the
                    // edit dialog. The method then returns before onActionFinished, which
                    // commitDialogText calls when the dialog closes.
                    int result = WBDetectSelectText(nativeHandle, boardId, x, y, text);
                    if (result == 0) {
                        actionSuppressed = true;
                        showDialogForText(text);
                        return;
                    }
                    // Any other result falls through to an ordinary native double-click.
                    WBActionDClicked(getNativeHandle(), boardId, x, y);
                }
                host.onActionFinished();
            }
        });

        host.bindGestureHandler(handler);
        anchorView = documentView;
        // Cleared last, so the show methods stay inert until the handler is bound and the anchor
        // view is set.
        disabled = false;
    }

    /**
     * Sets disabled first, so no new editor can open during teardown, then dismisses any open
     * popup or dialog and releases the host. Dismissing runs the listener set at show time, and
     * because textPopup or textDialog and anchorView are still set at that moment, the text is
     * still sent to native code. Exceptions while dismissing are ignored so that host.release is
     * always reached.
     */
    public void detach() {
        disabled = true;
        try {
            if (textPopup != null && textPopup.isShowing()) {
                textPopup.dismiss();
                textPopup = null;
            }
        } catch (Exception ignored) {
        }
        try {
            if (textDialog != null && textDialog.isShowing()) {
                textDialog.dismiss();
                textDialog = null;
            }
        } catch (Exception ignored) {
        }
        host.release();
    }
}
