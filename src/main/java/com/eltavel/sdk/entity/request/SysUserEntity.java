/*
 * User name and avatar pair, as shown with the doctor list.
 */
package com.eltavel.sdk.entity.request;

import lombok.Data;

@Data
public class SysUserEntity {

    private String userName;

    private String avatar;
}
