/*
 * Wires ProcessTextActivity's annotated fields and its click handler to the views of a layout, and
 * undoes that wiring on unbind. The constructor finds each required id under the source view and
 * stores the view in the target's field. For the five clickable views it also keeps a reference
 * and installs a listener that forwards to target.onClick. unbind clears those fields and
 * listeners, and works only once: target is nulled, so a second call throws IllegalStateException.
 */
package io.github.mitavex.easytranslate.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.github.mitavex.easytranslate.R;

public class ProcessTextActivity_ViewBinding implements Unbinder {
  private ProcessTextActivity target;

  /**
   * Each of these five fields keeps one clickable view, so that unbind can remove its listener
   * after the target's fields are cleared.
   */
  private View view2131296373;

  private View view2131296393;

  private View view2131296266;

  private View view2131296265;

  private View view2131296261;

  /**
   * Uses the decor view as the source, so the lookup covers the whole window and setContentView
   * must already have run.
   */
  @UiThread
  public ProcessTextActivity_ViewBinding(ProcessTextActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProcessTextActivity_ViewBinding(final ProcessTextActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception whose message uses this description when the id is
    // absent from the layout; castView does the same when the type is wrong.
    view = Utils.findRequiredView(source, R.id.ib_close, "field 'ibClose' and method 'onClick'");
    target.ibClose = Utils.castView(view, R.id.ib_close, "field 'ibClose'", ImageButton.class);
    view2131296373 = view;
    // Clicks go through ButterKnife's debouncing listener, so a rapid burst of taps does not run
    // onClick once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views have no click handler, so they are found and cast in one step and need no kept
    // reference.
    target.tvTransrc = Utils.findRequiredViewAsType(source, R.id.tv_transrc, "field 'tvTransrc'", TextView.class);
    target.TVInput = Utils.findRequiredViewAsType(source, R.id.TV_input, "field 'TVInput'", TextView.class);
    target.TVOutput = Utils.findRequiredViewAsType(source, R.id.TV_output, "field 'TVOutput'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_more, "field 'llMore' and method 'onClick'");
    target.llMore = Utils.castView(view, R.id.ll_more, "field 'llMore'", LinearLayout.class);
    view2131296393 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.IB_sound, "field 'IBSound' and method 'onClick'");
    target.IBSound = Utils.castView(view, R.id.IB_sound, "field 'IBSound'", ImageButton.class);
    view2131296266 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.IB_copy, "field 'IBCopy' and method 'onClick'");
    target.IBCopy = Utils.castView(view, R.id.IB_copy, "field 'IBCopy'", ImageButton.class);
    view2131296265 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.CB_collect, "field 'CBCollect' and method 'onClick'");
    target.CBCollect = Utils.castView(view, R.id.CB_collect, "field 'CBCollect'", CheckBox.class);
    view2131296261 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProcessTextActivity target = this.target;
    // Guards against a second call, because target and the view fields are already null after the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibClose = null;
    target.tvTransrc = null;
    target.TVInput = null;
    target.TVOutput = null;
    target.llMore = null;
    target.IBSound = null;
    target.IBCopy = null;
    target.CBCollect = null;

    // Removing the listeners drops the anonymous listeners that hold the activity, so the views no
    // longer reference it.
    view2131296373.setOnClickListener(null);
    view2131296373 = null;
    view2131296393.setOnClickListener(null);
    view2131296393 = null;
    view2131296266.setOnClickListener(null);
    view2131296266 = null;
    view2131296265.setOnClickListener(null);
    view2131296265 = null;
    view2131296261.setOnClickListener(null);
    view2131296261 = null;
  }
}
