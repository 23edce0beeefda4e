/*
 * Fixed field values, deposit and transfer, each exposed as its string through getFieldValue.
 */
package com.ixnerex.shopping.ui;

public enum MapiFieldsValues {
		DEPOSIT_TYPE("deposit"),
		TRANSFER_TYPE("transfer");
	
		private String fieldValue; 
		
		MapiFieldsValues(String fieldValue) {
			this.fieldValue = fieldValue;
		}
	
		public String getFieldValue() {
			return this.fieldValue;
		}
}
