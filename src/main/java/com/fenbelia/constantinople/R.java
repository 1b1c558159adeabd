package com.fenbelia.constantinople;

public final class R
{
   public static final class string
   {
      public static final int app_name = 2130837504;
   }

   public static final class style
   {
      public static final int GdxTheme = 2130903040;
   }

   public static final class mipmap
   {
      public static final int ic_launcher = 2130771968;
   }
}
