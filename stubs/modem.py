"""Stand-in for the phone's modem behind /dev/umts_router (argv[1]/dev/umts_router, a pty).

Answers AT+GOOGGETNV="KEY"[,slot] with the value stored in argv[1]/nv/KEY and AT+GOOGSETNV="KEY",0,"VALUE"
by storing it, each with the line "KEY",0,"VALUE" and OK, then ends the reader's input as the
modem's device does. Unknown commands and unset keys get ERROR. Runs until process argv[2] ends.
"""
import os
import pty
import re
import select
import sys
import termios

root, watch = sys.argv[1], int(sys.argv[2])
master, slave = pty.openpty()
attrs = termios.tcgetattr(slave)
attrs[0] &= ~termios.ICRNL
attrs[3] &= ~termios.ECHO
termios.tcsetattr(slave, termios.TCSANOW, attrs)
link = os.path.join(root, "dev", "umts_router")
if os.path.lexists(link):
    os.remove(link)
# /proc/<pid>/fd reopens the pty also where /dev/pts shows none of it.
os.symlink("/proc/%d/fd/%d" % (os.getpid(), slave), link)


def alive():
    try:
        os.kill(watch, 0)
        return True
    except OSError:
        return False


def answer(line):
    get = re.fullmatch(r'AT\+GOOGGETNV="([^"]+)"(,\d+)?', line)
    put = re.fullmatch(r'AT\+GOOGSETNV="([^"]+)",0,"([^"]*)"', line)
    key = (get or put).group(1) if get or put else None
    if key is None or "/" in key:
        return "ERROR"
    path = os.path.join(root, "nv", key)
    if put:
        with open(path, "w") as f:
            f.write(put.group(2))
    if not os.path.exists(path):
        return "ERROR"
    with open(path) as f:
        return '"%s",0,"%s"\r\nOK' % (key, f.read().strip())


pending = b""
while alive():
    if not select.select([master], [], [], 0.2)[0]:
        continue
    pending += os.read(master, 4096)
    *lines, pending = re.split(rb"[\r\n]", pending)
    for line in lines:
        line = line.decode(errors="replace").strip()
        if line:
            os.write(master, (answer(line) + "\r\n\x04").encode())
