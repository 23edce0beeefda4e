// Stand-in for firebase-appindexing's Action, not the real library: firebase-appindexing is not served.
package com.google.firebase.appindexing;

public interface Action {
}
