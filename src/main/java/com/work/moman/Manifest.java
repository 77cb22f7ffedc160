package com.work.moman;

public final class Manifest {
	public static final class permission {
		public static final String list = "com.meilimei.list";
	}
}
