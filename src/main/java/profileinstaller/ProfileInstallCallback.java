/*
 * One class serves many callback interfaces, and classId chooses which behaviour an instance
 * gives. adapterCount holds the object that behaviour works on, such as a CountDownLatch, a
 * ContentResolver, a ProfileInstallReceiver or a string, and each method casts it to the type it
 * needs. A method called on an instance built for another mode throws ClassCastException, so each
 * instance must be built with the id and target its caller expects. The single-int constructor
 * prepares the target itself, and the float constructor builds one for get.
 */
package profileinstaller;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import androidx.profileinstaller.ProfileInstallReceiver;

import b0.l_2;

import app.callbacks2.MultiplexLambda;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.concurrent.CountDownLatch;

import n.h3_2;

import app.callbacks.k1_2;

import ow.f_2;

import ox.e_2;

import s7.c_2;

import app.support2.DispatchWrapper;

import app.helpers.m_2;

import app.threading.d_2;

import x.a0_2;
import x.q_2;

import storage.files.c0_2;
import storage.files.d0_2;
import storage.files.s_2;
import storage.files.t_2;
import storage.files.y_2;

public final class ProfileInstallCallback
    implements OnSuccessListener, c_2, l_2, oa.a_2, OnFailureListener, OnCanceledListener, q_2, t_2, c0_2 {
   // Selects which of the merged callback behaviours this instance provides.
   public final int classId;
   /**
    * Only the single-int and float constructors choose this value; the two-argument constructor
    * stores any target as given, without checking it against id.
    */
   public Object adapterCount;

   public ProfileInstallCallback(Object target, int id) {
      this.classId = id;
      this.adapterCount = target;
   }

   public ProfileInstallCallback(int id) {
      this.classId = id;
      switch (this.classId) {
         // With id 7, and with id 13 explicitly, adapterCount stays null.
         case 7:
            break;
         case 11:
            // classId already holds 11 here, so reusing id only changes the argument passed to
            // k1_2.
            id = 17;
            this.adapterCount = new k1_2(id);
            break;
         case 13:
            this.adapterCount = null;
            break;
         // Any other id, such as 0 or 5, gets a latch of count 1, so the first countDown from
         // success, failure or cancel releases a waiter.
         default:
            this.adapterCount = new CountDownLatch(1);
      }
   }

   /**
    * Always mode 8; get returns the x.c0_2 built here from a, b and 0.01F.
    */
   public ProfileInstallCallback(float a, float b) {
      this.classId = 8;
      this.adapterCount = new x.c0_2(a, b, 0.01F);
   }

   @Override
   public s_2 A(y_2 factory) {
      // Mode 10 wraps this instance in d0_2; every other mode casts adapterCount to k1_2, such as
      // the k1_2(17) made for id 11. The factory is not read.
      switch (this.classId) {
         case 10:
            return new d0_2(this);
         default:
            return new y9.a_2((k1_2)this.adapterCount);
      }
   }

   @Override
   public float z(float first, float second) {
      // Always 0, whatever the inputs.
      return 0.0F;
   }

   @Override
   public float J(float value) {
      return ((DispatchWrapper)this.adapterCount).J(value);
   }

   public void saveBoolean(String key, boolean value) {
      f_2 preferences = (f_2)this.adapterCount;
      preferences.a();
      // preferences.a() runs before its a field is cast to Application; apply queues the write to
      // disk and does not block.
      SharedPreferences.Editor editor = ((Application)preferences.a).getSharedPreferences("com.google.firebase.inappmessaging", Context.MODE_PRIVATE).edit();
      editor.putBoolean(key, value);
      editor.apply();
   }

   @Override
   public Object create() {
      // Fields b to e are cast to d_2, f and w to m_2, and x to e_2, in that order for the q_2
      // constructor.
      h3_2 config = (h3_2)this.adapterCount;
      return new t9.q_2(
         (d_2)config.b,
         (d_2)config.c,
         (d_2)config.d,
         (d_2)config.e,
         (m_2)config.f,
         (m_2)config.w,
         (e_2)config.x
      );
   }

   @Override
   public void g() {
      Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
   }

   @Override
   public a0_2 get(int index) {
      // The index is ignored; the same stored object is returned every time.
      return (x.c0_2)this.adapterCount;
   }

   @Override
   public void h(int code, Object data) {
      // Codes without a case, such as 0 or 9, log an empty message.
      String message = "";
      switch (code) {
         case 1:
            message = "RESULT_INSTALL_SUCCESS";
            break;
         case 2:
            message = "RESULT_ALREADY_INSTALLED";
            break;
         case 3:
            message = "RESULT_UNSUPPORTED_ART_VERSION";
            break;
         case 4:
            message = "RESULT_NOT_WRITABLE";
            break;
         case 5:
            message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
            break;
         case 6:
            message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
            break;
         case 7:
            message = "RESULT_IO_EXCEPTION";
            break;
         case 8:
            message = "RESULT_PARSE_EXCEPTION";
            break;
         case 10:
            message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
            break;
         case 11:
            message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
      }

      // Only codes 6, 7 and 8 cast data to Throwable and log an error; after logging, every code
      // is set as the receiver's result.
      if (code != 6 && code != 7 && code != 8) {
         Log.d("ProfileInstaller", message);
      } else {
         Log.e("ProfileInstaller", message, (Throwable)data);
      }

      ((ProfileInstallReceiver)this.adapterCount).setResultCode(code);
   }

   @Override
   public com.bumptech.glide.load.data.e_2 i(Uri uri) {
      return new com.bumptech.glide.load.data.a_2(
         (ContentResolver)this.adapterCount, uri, 0
      );
   }

   @Override
   public void onCanceled() {
      ((CountDownLatch)this.adapterCount).countDown();
   }

   @Override
   public void onFailure(Exception exception) {
      ((CountDownLatch)this.adapterCount).countDown();
   }

   @Override
   public void onSuccess(Object result) {
      // Mode 0 hands the result to a MultiplexLambda; every other mode counts the latch down, just
      // as failure and cancel do.
      switch (this.classId) {
         case 0:
            ((MultiplexLambda)this.adapterCount).invoke(result);
            break;
         default:
            ((CountDownLatch)this.adapterCount).countDown();
      }
   }

   @Override
   public String toString() {
      // Mode 12 holds its text in adapterCount; other modes fall back to Object.toString.
      switch (this.classId) {
         case 12:
            return (String)this.adapterCount;
         default:
            return super.toString();
      }
   }
}
