package io.orion.foundation;

public final class R
{
    private R()
    {
    }

    public static final class style
    {   
        public static int Theme_Orion_Overlay = 0x7F140326;

        private style()
        {
        }
    }
}
