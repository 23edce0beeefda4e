// Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher), not the real library: it is not served.
package com.firebase.jobdispatcher;

import android.os.Bundle;

public interface JobParameters {

	String getTag();

	Bundle getExtras();
}
