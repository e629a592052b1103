#!/bin/sh
# Starts the phone's stand-in processes for the folder $1 (the phone's root), until process $2
# ends: the phone process (com.android.phone), which comes back with a new pid whenever it is
# killed, its pid in $1/phone.pid; and the modem (modem.py) behind $1/dev/umts_router.
ROOT=$1 WATCH=$2
mkdir -p "$ROOT/dev" "$ROOT/nv"
python3 "$(dirname "$0")/modem.py" "$ROOT" "$WATCH" </dev/null >/dev/null 2>&1 &
(
    while kill -0 "$WATCH" 2>/dev/null; do
        sh -c "while kill -0 $WATCH 2>/dev/null; do sleep 0.2; done" &
        echo $! > "$ROOT/phone.pid.new" && mv "$ROOT/phone.pid.new" "$ROOT/phone.pid"
        wait $!
    done
) </dev/null >/dev/null 2>&1 &
while [ ! -e "$ROOT/phone.pid" ] || [ ! -L "$ROOT/dev/umts_router" ]; do sleep 0.05; done
