package com.ixnerex.checkout.v1.domain;

import java.util.ArrayList;
import java.util.List;
import java.io.Serializable;

/**
 * A discount voucher sent with a booking: the coupon id.
 */
public class VoucherDefinition implements Serializable {

	private static final long serialVersionUID = 412595621653259655L;

	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * The coupon ids of the vouchers, or null without vouchers.
	 */
	public static List<String> toStringList(List<VoucherDefinition> voucherDefinitions) {
		List<String> values = null;
		if (voucherDefinitions != null) {
			values = new ArrayList<String>();
			for (VoucherDefinition voucherDefinition : voucherDefinitions) {
				values.add(voucherDefinition.getValue());
			}
		}
		return values;
	}
}
