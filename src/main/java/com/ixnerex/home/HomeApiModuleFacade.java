package com.ixnerex.home;

import android.support.annotation.NonNull;

import com.ixnerex.core.ApiModuleFacade;
import com.ixnerex.home.plugable.AbstractPlugableHomeItem;
import com.ixnerex.home.plugable.AbstractPlugableHomeMenuItem;
import com.ixnerex.home.plugable.AbstractPlugableHomeProduct;

import java.util.ArrayList;
import java.util.List;

public abstract class HomeApiModuleFacade extends ApiModuleFacade {

  /**
   * By default no pluggable products are contributed. A new mutable list is returned on each call,
   * never null.
   */
  @NonNull
  public List<AbstractPlugableHomeProduct> createPlugableHomeProducts() {
    return new ArrayList<>();
  }

  /**
   * Grid items (AbstractPlugableHomeItem) this module adds to the home screen; none by default.
   */
  @NonNull
  public List<AbstractPlugableHomeItem> createPlugableHomeItems() {
    return new ArrayList<>();
  }

  /**
   * Options-menu entries this module adds to the home screen; none by default.
   */
  @NonNull
  public List<AbstractPlugableHomeMenuItem> createPlugableHomeMenuItems() {
    return new ArrayList<>();
  }

}
