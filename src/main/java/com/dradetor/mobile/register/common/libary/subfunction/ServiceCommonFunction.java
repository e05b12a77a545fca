/*
 * Builds the doctor table from the flat CommandPool.DocListString array, five strings per doctor.
 */
package com.dradetor.mobile.register.common.libary.subfunction;

import com.dradetor.mobile.register.common.libary.CommandPool;
import com.dradetor.mobile.register.common.libary.data.DoctorList;

public class ServiceCommonFunction {

    //Doclist inital

    public static DoctorList[] initDocList(){
        // Integer division drops leftover strings; e.g. 23 strings give 4 doctors.
        DoctorList[] doclist = new DoctorList[ CommandPool.DocListString.length / 5];
        for(int i = 0 ; i < CommandPool.DocListString.length / 5; i++) {
            // Fields 3, 2 and 1 are passed in that order, fields 4 and 0 parsed as ints;
            // non-numeric text there throws NumberFormatException.
            doclist[i] = new DoctorList( CommandPool.DocListString[i*5+3]  , CommandPool.DocListString[i*5+2]  ,CommandPool.DocListString[i*5+1],Integer.parseInt( CommandPool.DocListString[i*5+4] ),Integer.parseInt(CommandPool.DocListString[i*5]));
        }
        return doclist;

    }

}
