/*
 * Adds no fields of its own; everything it holds comes from BaseResponse.
 */
package com.ixnerex.packages.domain.hotel;

import com.ixnerex.shopping.domain.BaseResponse;

public class RoomReplaceInCartResponse extends BaseResponse {
    
   
}
