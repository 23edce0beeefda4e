/*
 * Base for the package re-search dialogs. It adds a show overload that supplies the packages title
 * and returns the packages app module for the shared dialog base.
 */
package com.ixnerex.packages.ui.research;

import android.support.v4.app.Fragment;

import com.ixnerex.commons.application.AppModule;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.R;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;

import java.io.Serializable;

public abstract class ReSearchPackageBaseDialogFragment extends ReSearchBaseDialogFragment<PackageSearch2> {

     /**
      * The title comes from the target fragment's resources through getString, so the target must
      * be attached to a context when this is called.
      */
     public static <T extends Fragment & ReSearchBaseDialogFragment.ReSearchListener<PackageSearch2>> void show(T targetFragment, Serializable search, CurrentConfiguration configuration, ReSearchBaseDialogFragment<?> fragment) {
         show(targetFragment, search, configuration, fragment, targetFragment.getString(R.string.pkgPackages));
     }
     
     @Override
     protected AppModule getAppModule() {
         return PackagesAppModule.get();
     }    
 
     
}
