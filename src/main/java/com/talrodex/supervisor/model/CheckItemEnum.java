/*
 * Names inspection steps as enum constants whose toString gives each constant's own identifier.
 */
package com.talrodex.supervisor.model;

public enum  CheckItemEnum {
    startEnd , hydropowerEnd,
    startFinish,startWood,finishWood,waterTest,
    startBricklayer,finishBricklayer,
    oilBase,finishOil,
    installProcess;

    @Override
    public String toString() {

        // Each of the 11 constants has a case returning its exact identifier, so the result
        // matches name(). A new constant without a case falls through to super.toString(), which
        // gives the same text.
        switch (this) {
            case startEnd:
                return "startEnd";
            case hydropowerEnd:
                return "hydropowerEnd";
            case startFinish:
                return "startFinish";
            case startWood:
                return "startWood";
            case finishWood:
                return "finishWood";
            case waterTest:
                return "waterTest";
            case startBricklayer:
                return "startBricklayer";
            case finishBricklayer:
                return "finishBricklayer";
            case oilBase:
                return "oilBase";
            case finishOil:
                return "finishOil";
            case installProcess:
                return "installProcess";


        }
        // Needed because the switch has no default; it runs only for a constant with no case.
        return super.toString();
    }
}
