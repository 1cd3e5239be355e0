/*
 * Holds the custom push permission name, built from the package name plus JPUSH_MESSAGE, as a
 * constant.
 */
package com.elvolio.teacherexam;

public final class Manifest {
    public static final class permission {
        //极光推送用户自定义权限唯一不变值，PackageName+系统默认特定JPUSH_MESSAGE生成
        public static final java.lang.String JPUSH_MESSAGE = "com.elvolio.teacherexam.permission.JPUSH_MESSAGE";
    }
}
