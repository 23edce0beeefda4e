package com.ixnerex.account.ui;

// TODO-SKEL
public class FlipAnimator {
}
