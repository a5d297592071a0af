/*
 * ContentProvider used only for its onCreate hook. When its context is the Application and AppHost
 * is not yet initialized, it stores the application in AppHost, sets the unityPlayer flag and
 * creates the LifecycleDispatcher. Its data methods return null or 0.
 */
package io.orion.foundation.apphost;

import app.lifecycle.LifecycleDispatcher;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class AppHostProvider extends ContentProvider
{
    @Override
    public boolean onCreate()
    {
        Context context = getContext();
        
        // With any other context nothing is set up, AppHost stays uninitialized, and a later
        // AppHost.run() throws.
        if (!(context instanceof Application))
            return false;
        
        Application application = (Application) context;
        
        // Keeps an earlier initialization, so an existing dispatcher and its listeners are not
        // replaced.
        if (!AppHost.isInitialized())
        {
            // Initialize AppHost
            AppHost.application = application;
            
            try
            {
                AppHost.unityPlayer = true;
            }
            catch(Throwable e)
            {
                AppHost.unityPlayer = false;
            }
            
            // Initialize LifecycleDispatcher
            AppHost.lifecycleDispatcher = new LifecycleDispatcher(AppHost.application);
        }
        
        // Returns false whether or not setup ran, so the value does not signal success.
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        return null;
    }

    @Override
    public String getType(Uri uri)
    {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        return 0;
    }
}
