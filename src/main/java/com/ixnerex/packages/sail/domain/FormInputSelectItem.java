package com.ixnerex.packages.sail.domain;

import java.io.Serializable;

public class FormInputSelectItem implements Serializable {

    private static final long serialVersionUID = 1L;
}
