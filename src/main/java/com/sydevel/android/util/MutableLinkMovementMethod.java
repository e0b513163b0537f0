/*
 * Routes taps on links in a TextView. A released tap on a URL link goes to the registered listener
 * as a parsed Uri, other clickable spans run their own onClick, and a press highlights the link.
 * Touches that miss every link clear the selection and fall through to the base movement method.
 */
package com.sydevel.android.util;

import android.net.Uri;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class MutableLinkMovementMethod extends LinkMovementMethod {
	public interface OnUrlClickListener {
		public void onUrlClick(TextView tv, Uri uri);
	}

	OnUrlClickListener listener = null;

	public void setOnUrlClickListener(OnUrlClickListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(TextView tv, Spannable buffer, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			// Converts view coordinates to layout coordinates: a touch at x=50 with 10 px of left
			// padding and scrollX 30 maps to x=70.
			x -= tv.getTotalPaddingLeft();
			y -= tv.getTotalPaddingTop();

			x += tv.getScrollX();
			y += tv.getScrollY();

			Layout layout = tv.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			// Spans are looked up at the single character offset under the touch; when several
			// overlap, only the first is used.
			ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

			if (link.length != 0) {

				if (action == MotionEvent.ACTION_UP) {
					if (link[0] instanceof URLSpan && listener != null) {
						String url = ((URLSpan) link[0]).getURL();
						Uri uri = Uri.parse(url);
						listener.onUrlClick(tv, uri);
					} else {
						link[0].onClick(tv);
					}
				} else if (action == MotionEvent.ACTION_DOWN) {
					Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
				}
				// Both press and release are consumed, so the base class does not also handle the
				// link.
				return true;
			} else {
				Selection.removeSelection(buffer);
			}

		}
		// Moves, cancels and touches that miss every link get the default handling.
		return super.onTouchEvent(tv, buffer, event);


	}

}
