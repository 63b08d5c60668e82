/*
 * Binds views from a source view to fields of a TranslateFragment and routes taps on five of them
 * to the fragment's single onClick(View) method. The constructor finds each required view by id,
 * casts it and stores it in the fragment. For each clickable view it also keeps its own reference,
 * so unbind() can detach the listener later. unbind() may run only once after construction; it
 * clears both the fragment's fields and the held views.
 */
package io.github.mitavex.easytranslate.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.github.mitavex.easytranslate.R;

public class TranslateFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); the null check there relies on this to reject a second call.
   */
  private TranslateFragment target;

  /**
   * The five view fields keep the clickable views reachable so their listeners can still be
   * removed after the fragment's own references are cleared.
   */
  private View view7f080057;

  private View view7f080055;

  private View view7f080040;

  private View view7f080038;

  private View view7f080022;

  @UiThread
  public TranslateFragment_ViewBinding(final TranslateFragment target, View source) {
    this.target = target;

    // The quoted string only names the field in the exception ButterKnife raises when the id is
    // missing or the view has another type.
    target.TVInput = Utils.findRequiredViewAsType(source, R.id.TV_input, "field 'TVInput'", EditText.class);
    View view;
    // One lookup serves both the field and the listener, so the stored button and the click source
    // are the same view.
    view = Utils.findRequiredView(source, R.id.IB_clean, "field 'IBClean' and method 'onClick'");
    target.IBClean = Utils.castView(view, R.id.IB_clean, "field 'IBClean'", ImageButton.class);
    view7f080057 = view;
    // All five listeners call the same onClick(v), so the fragment has to tell the views apart by
    // v, for example by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.IB_tran, "field 'IBTran' and method 'onClick'");
    target.IBTran = Utils.castView(view, R.id.IB_tran, "field 'IBTran'", ImageButton.class);
    view7f080055 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.TVOutput = Utils.findRequiredViewAsType(source, R.id.TV_output, "field 'TVOutput'", EditText.class);
    target.tvTransrc = Utils.findRequiredViewAsType(source, R.id.tv_transrc, "field 'tvTransrc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.IB_sound, "field 'IBSound' and method 'onClick'");
    target.IBSound = Utils.castView(view, R.id.IB_sound, "field 'IBSound'", ImageButton.class);
    view7f080040 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.IB_copy, "field 'IBCopy' and method 'onClick'");
    target.IBCopy = Utils.castView(view, R.id.IB_copy, "field 'IBCopy'", ImageButton.class);
    view7f080038 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The checkbox reports through a click listener too, and a tap toggles its checked state
    // before the listener runs.
    view = Utils.findRequiredView(source, R.id.CB_collect, "field 'CBCollect' and method 'onClick'");
    target.CBCollect = Utils.castView(view, R.id.CB_collect, "field 'CBCollect'", CheckBox.class);
    view7f080022 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cvResult = Utils.findRequiredViewAsType(source, R.id.cv_result, "field 'cvResult'", CardView.class);
    target.tvExample = Utils.findRequiredViewAsType(source, R.id.tv_example, "field 'tvExample'", TextView.class);
    target.cvExample = Utils.findRequiredViewAsType(source, R.id.cv_example, "field 'cvExample'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is cleared so the fragment's view fields can still be
    // nulled below.
    TranslateFragment target = this.target;
    // A second unbind() fails here instead of calling setOnClickListener on views that were
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment keeps no references to these views after unbinding.
    target.TVInput = null;
    target.IBClean = null;
    target.IBTran = null;
    target.TVOutput = null;
    target.tvTransrc = null;
    target.IBSound = null;
    target.IBCopy = null;
    target.CBCollect = null;
    target.cvResult = null;
    target.tvExample = null;
    target.cvExample = null;

    // Each anonymous listener holds the final target, so clearing it drops the link from the view
    // back to the fragment.
    view7f080057.setOnClickListener(null);
    view7f080057 = null;
    view7f080055.setOnClickListener(null);
    view7f080055 = null;
    view7f080040.setOnClickListener(null);
    view7f080040 = null;
    view7f080038.setOnClickListener(null);
    view7f080038 = null;
    view7f080022.setOnClickListener(null);
    view7f080022 = null;
  }
}
