package app.viewmodel;

import androidx.lifecycle.k0_2;
import androidx.lifecycle.k1_2;

public final class LiveDataViewModel extends k1_2 {
   public final k0_2 data;
   public final k0_2 mutableData;

   public LiveDataViewModel() {
      // data and mutableData are one object, so writes through either are seen by both.
      k0_2 liveData = new k0_2();
      this.mutableData = liveData;
      this.data = liveData;
   }
}
