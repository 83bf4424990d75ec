package com.zallavel;

public class SongManageerUtils {
}
