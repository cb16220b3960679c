/*
 * Binds the fragment's RecyclerView and banner fields to views found by id under the given root,
 * and unbind clears them again. A lookup throws if a view is missing or has the wrong type. A
 * second unbind throws IllegalStateException, because the first call clears the target reference.
 */
package fr.synonia.nrj.fragments;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.synonia.nrj.R;

public class SuggestionsFragment_ViewBinding implements Unbinder {
  private SuggestionsFragment target;

  @UiThread
  public SuggestionsFragment_ViewBinding(SuggestionsFragment target, View source) {
    this.target = target;

    target.suggestionRecyclerView = Utils.findRequiredViewAsType(source, R.id.suggestionRecyclerView, "field 'suggestionRecyclerView'", RecyclerView.class);
    target.banner = Utils.findRequiredViewAsType(source, fr.zenrevan.cheriefm.R.id.banner, "field 'banner'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuggestionsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.suggestionRecyclerView = null;
    target.banner = null;
  }
}
