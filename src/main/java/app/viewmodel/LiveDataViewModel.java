/*
 * ViewModel exposing one MutableLiveData through two fields; a value set through either is seen by
 * observers of both.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class LiveDataViewModel extends ViewModel {
   public final MutableLiveData data;
   public final MutableLiveData mutableData;

   public LiveDataViewModel() {
      MutableLiveData liveData = new MutableLiveData();
      this.mutableData = liveData;
      this.data = liveData;
   }
}
