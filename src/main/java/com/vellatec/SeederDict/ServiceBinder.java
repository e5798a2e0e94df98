/*
 * Binder that hands a DictionaryService reference to its holder through getService.
 */
package com.vellatec.SeederDict;

import android.os.Binder;

public final class ServiceBinder extends Binder
{
    final DictionaryService service;

    public ServiceBinder(DictionaryService service)
    {
      this.service = service;
    }

    public final DictionaryService getService()
    {
        return service;
    }
}
