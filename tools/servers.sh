#!/bin/bash
# Starts the test servers of the remote jobs on 127.0.0.1: SFTP (openssh), FTP (vsftpd), SMB (samba),
# WebDAV (apache2 mod_dav), S3 (s3proxy from Maven Central, filesystem backend) and the media-server stand-in (stubs/mediaserver).
#
# Usage: tools/servers.sh [start|stop|check|status]    (default: start; needs root, else re-runs with sudo)
#   start   installs what is missing (apt-get; s3proxy via mvn), writes the configs, resets the test data,
#           (re)starts every server and prints the connection settings. Running it again restarts cleanly.
#   stop    stops the servers this script started (by their recorded pids).
#   check   asks each server for a listing / a file with a client (curl, smbclient) and prints ok/FAIL.
#   status  prints the settings and which servers answer.
# Environment: TWIG_SERVERS_DIR (configs, data, logs, pids; default /tmp/twig-servers).
set -euo pipefail

ACTION=${1:-start}
ROOT=$(cd "$(dirname "$0")/.." && pwd)
DIR=${TWIG_SERVERS_DIR:-/tmp/twig-servers}
HOST=127.0.0.1
TUSER=twigtest
TPASS=twigpass
THOME=/home/$TUSER
SFTP_PORT=2222
FTP_PORT=2121
FTP_PASV_MIN=30000
FTP_PASV_MAX=30009
SMB_PORTS="445 4445"
SMB_SHARE=twig
DAV_PORT=8081
S3_PORT=4568
S3_BUCKET=twig
S3_KEY=$TUSER        # access key / secret key (s3proxy checks the SigV4 signatures)
S3_SECRET=$TPASS
S3_REGION=us-east-1
S3PROXY_VERSION=2.6.0
S3PROXY_JAR=$DIR/s3proxy/s3proxy-$S3PROXY_VERSION-jar-with-dependencies.jar
MEDIA_PORT=8096
GECOS="Twig test servers"  # the user's comment field when this script created it (only then is its home reset)

if [ "$(id -u)" != 0 ]; then
    if command -v sudo >/dev/null; then
        exec sudo -E TWIG_SERVERS_DIR="$DIR" bash "$0" "$@"
    fi
    echo "servers.sh: needs root (users, sshd, smbd, apache2)" >&2
    exit 1
fi

log() { echo "servers: $*"; }

# ---------- helpers ----------

port_open() { (exec 3<>"/dev/tcp/$HOST/$1") 2>/dev/null; }

wait_port() {  # name port
    local i
    for i in $(seq 1 100); do
        port_open "$2" && return 0
        sleep 0.1
    done
    echo "servers: $1 did not open port $2; log: $DIR/log/$1.log" >&2
    tail -n 20 "$DIR/log/$1.log" >&2 || true
    return 1
}

alive() { ps -o stat= -p "$1" 2>/dev/null | grep -qv Z; }  # a zombie counts as ended

stop_one() {  # name: kills the process group recorded in run/<name>.pid
    local f="$DIR/run/$1.pid" pid i
    [ -f "$f" ] || return 0
    pid=$(cat "$f")
    rm -f "$f"
    # only a process started from this folder's configs (a reused pid is left alone)
    if [ -n "$pid" ] && ps -o args= -p "$pid" 2>/dev/null | grep -qF "$DIR/"; then
        kill -TERM -- "-$pid" 2>/dev/null || kill -TERM "$pid" 2>/dev/null || true
        for i in $(seq 1 50); do
            alive "$pid" || break
            sleep 0.1
        done
        kill -KILL -- "-$pid" 2>/dev/null || true
    fi
}

start_one() {  # name command...: runs it in its own session, records the pid
    local name=$1
    shift
    setsid "$@" >>"$DIR/log/$name.log" 2>&1 </dev/null &
    echo $! >"$DIR/run/$name.pid"
}

# prefix that runs a command as the test user (setpriv execs it, so the recorded pid is the server's own)
AS_USER=(setpriv --reuid="$TUSER" --regid="$TUSER" --init-groups env HOME="$THOME" USER="$TUSER" LOGNAME="$TUSER")
sys_python() { if [ -x /usr/bin/python3 ]; then echo /usr/bin/python3; else command -v python3; fi; }

stop_all() {
    local n
    for n in mediaserver s3proxy apache smbd vsftpd sshd; do stop_one "$n"; done
}

# ---------- install ----------

install_missing() {
    local pkgs=() c p
    for c in sshd:openssh-server ssh-keygen:openssh-client vsftpd:vsftpd smbd:samba smbpasswd:samba-common-bin \
             smbclient:smbclient apache2:apache2 htpasswd:apache2-utils curl:curl java:default-jre-headless mvn:maven \
             python3:python3 setpriv:util-linux setsid:util-linux; do
        p=${c#*:}
        c=${c%%:*}
        if ! command -v "$c" >/dev/null && ! [ -x "/usr/sbin/$c" ]; then pkgs+=("$p"); fi
    done
    [ -f /usr/lib/apache2/modules/mod_dav_fs.so ] || pkgs+=(apache2)
    if [ ${#pkgs[@]} -gt 0 ]; then
        log "installing ${pkgs[*]}"
        export DEBIAN_FRONTEND=noninteractive
        apt-get update -q >/dev/null
        apt-get install -y -q --no-install-recommends "${pkgs[@]}" >/dev/null
    fi
    if [ ! -f "$S3PROXY_JAR" ]; then
        log "fetching org.gaul:s3proxy:$S3PROXY_VERSION (Maven Central)"
        mkdir -p "$DIR/s3proxy"
        (cd "$DIR/s3proxy" && mvn -B -Dstyle.color=never dependency:copy -DoutputDirectory="$DIR/s3proxy" \
            -Dartifact="org.gaul:s3proxy:$S3PROXY_VERSION:jar:jar-with-dependencies" >"$DIR/log/mvn-s3proxy.log" 2>&1) ||
            { tail -n 20 "$DIR/log/mvn-s3proxy.log" >&2; exit 1; }
    fi
}

# ---------- test user and data ----------

seed_files() {  # dir: the sample files every file server starts with
    local d=$1
    mkdir -p "$d/docs" "$d/photos" "$d/empty"
    printf 'Hello from the Twig test server.\n' >"$d/hello.txt"
    printf '# Test files\n\nServed by tools/servers.sh for the remote jobs.\n' >"$d/docs/readme.md"
    printf 'id,name\n1,alpha\n2,beta\n3,gamma\n' >"$d/docs/list.csv"
    # a 1x1 PNG
    printf '\x89PNG\r\n\x1a\n\x00\x00\x00\rIHDR\x00\x00\x00\x01\x00\x00\x00\x01\x08\x06\x00\x00\x00\x1f\x15\xc4\x89\x00\x00\x00\rIDATx\x9cc\xf8\xcf\xc0\xf0\x1f\x00\x05\x00\x01\xff\x89\x99=\x1d\x00\x00\x00\x00IEND\xaeB`\x82' >"$d/photos/pixel.png"
    seq 1 20000 >"$d/docs/numbers.txt"  # 108,894 bytes, for ranged reads
}

setup_user() {
    if ! id "$TUSER" >/dev/null 2>&1; then
        log "creating user $TUSER"
        useradd -m -d "$THOME" -s /bin/bash -c "$GECOS" "$TUSER"
    fi
    echo "$TUSER:$TPASS" | chpasswd
    if [ "$(getent passwd "$TUSER" | cut -d: -f5)" = "$GECOS" ]; then  # reset the test home to the sample files (keeps .ssh)
        find "$THOME" -mindepth 1 -maxdepth 1 ! -name .ssh -exec rm -rf {} +
        seed_files "$THOME"
        chown -R "$TUSER:$TUSER" "$THOME"
    fi
    chmod 755 "$THOME"
    # key login for SFTP: $DIR/client/id_ed25519 (OpenSSH format, no passphrase)
    mkdir -p "$DIR/client" "$THOME/.ssh"
    [ -f "$DIR/client/id_ed25519" ] || ssh-keygen -q -t ed25519 -N '' -C twig-test -f "$DIR/client/id_ed25519"
    cp "$DIR/client/id_ed25519.pub" "$THOME/.ssh/authorized_keys"
    chown -R "$TUSER:$TUSER" "$THOME/.ssh"
    chmod 700 "$THOME/.ssh"
    chmod 600 "$THOME/.ssh/authorized_keys"
    if [ -n "${SUDO_UID:-}" ]; then chown -R "$SUDO_UID:${SUDO_GID:-$SUDO_UID}" "$DIR/client"; fi
}

seed_media() {  # the media server's folder: one library per kind
    local m=$DIR/media
    rm -rf "$m"
    mkdir -p "$m/Movies" "$m/Shows/Demo Show/Season 1" "$m/Music/Demo Artist/Demo Album"
    python3 - "$m" <<'EOF'
import math, os, struct, sys, wave
m = sys.argv[1]
def tone(path, freq, seconds):
    with wave.open(path, "wb") as w:
        w.setnchannels(1); w.setsampwidth(2); w.setframerate(8000)
        w.writeframes(b"".join(struct.pack("<h", int(8000 * math.sin(2 * math.pi * freq * i / 8000))) for i in range(8000 * seconds)))
album = os.path.join(m, "Music", "Demo Artist", "Demo Album")
tone(os.path.join(album, "01 - First Tone.wav"), 440, 3)
tone(os.path.join(album, "02 - Second Tone.wav"), 660, 3)
with open(os.path.join(album, "01 - First Tone.lrc"), "w") as f:
    f.write("[ar:Demo Artist]\n[00:00.00]First line\n[00:01.50]Second line\n")
with open(os.path.join(m, "Music", "Demo Mix.m3u"), "w") as f:
    f.write("#EXTM3U\nDemo Artist/Demo Album/02 - Second Tone.wav\nDemo Artist/Demo Album/01 - First Tone.wav\n")
# Video files are placeholder bytes (not decodable): enough for listings, sizes and ranged reads.
for rel, size in (("Movies/Big Test Movie.mkv", 300000), ("Shows/Demo Show/Season 1/Demo Show S01E01.mp4", 200000),
                  ("Shows/Demo Show/Season 1/Demo Show S01E02.mp4", 200000)):
    with open(os.path.join(m, rel), "wb") as f:
        f.write(bytes(i % 251 for i in range(size)))
EOF
    chown -R "$TUSER:$TUSER" "$m"
}

# ---------- servers ----------

start_sshd() {
    local c=$DIR/sshd
    mkdir -p "$c" /run/sshd
    [ -f "$c/host_ed25519" ] || ssh-keygen -q -t ed25519 -N '' -f "$c/host_ed25519"
    [ -f "$c/host_rsa" ] || ssh-keygen -q -t rsa -b 3072 -N '' -f "$c/host_rsa"
    cat >"$c/sshd_config" <<EOF
Port $SFTP_PORT
ListenAddress $HOST
HostKey $c/host_ed25519
HostKey $c/host_rsa
PidFile $DIR/run/sshd.daemon.pid
AllowUsers $TUSER
PermitRootLogin no
PasswordAuthentication yes
PubkeyAuthentication yes
KbdInteractiveAuthentication no
UsePAM no
AuthorizedKeysFile .ssh/authorized_keys
Subsystem sftp internal-sftp
ClientAliveInterval 30
EOF
    /usr/sbin/sshd -t -f "$c/sshd_config"
    start_one sshd /usr/sbin/sshd -D -e -f "$c/sshd_config"
}

start_vsftpd() {
    local c=$DIR/vsftpd
    mkdir -p "$c" /var/run/vsftpd/empty
    echo "$TUSER" >"$c/users"
    cat >"$c/vsftpd.conf" <<EOF
listen=YES
listen_ipv6=NO
listen_address=$HOST
listen_port=$FTP_PORT
background=NO
anonymous_enable=NO
local_enable=YES
write_enable=YES
local_umask=022
chroot_local_user=YES
allow_writeable_chroot=YES
pasv_enable=YES
pasv_address=$HOST
pasv_min_port=$FTP_PASV_MIN
pasv_max_port=$FTP_PASV_MAX
port_enable=YES
userlist_enable=YES
userlist_deny=NO
userlist_file=$c/users
pam_service_name=vsftpd
secure_chroot_dir=/var/run/vsftpd/empty
seccomp_sandbox=NO
utf8_filesystem=YES
mdtm_write=YES
xferlog_enable=YES
vsftpd_log_file=$DIR/log/vsftpd-transfers.log
EOF
    start_one vsftpd /usr/sbin/vsftpd "$c/vsftpd.conf"
}

smb_ports() {  # 445 is left out when another smbd already holds it
    local p out=""
    for p in $SMB_PORTS; do
        if [ "$p" = 445 ] && port_open 445; then
            log "port 445 is taken by another server; samba listens on the other ports only" >&2
            continue
        fi
        out="$out $p"
    done
    echo "${out# }"
}

start_smbd() {
    local c=$DIR/samba ports
    mkdir -p "$c/private" "$c/lock" "$c/state" "$c/cache" "$c/run" "$c/ncalrpc"
    ports=$(smb_ports)
    cat >"$c/smb.conf" <<EOF
[global]
    netbios name = TWIGTEST
    workgroup = WORKGROUP
    server role = standalone server
    interfaces = $HOST
    bind interfaces only = yes
    smb ports = $ports
    disable netbios = yes
    server min protocol = SMB2_02
    server max protocol = SMB3
    passdb backend = tdbsam:$c/private/passdb.tdb
    private dir = $c/private
    lock directory = $c/lock
    state directory = $c/state
    cache directory = $c/cache
    pid directory = $c/run
    ncalrpc dir = $c/ncalrpc
    log file = $DIR/log/smbd.log
    log level = 1
    load printers = no
    printing = bsd
    printcap name = /dev/null
    disable spoolss = yes
    map to guest = never
[$SMB_SHARE]
    path = $THOME
    valid users = $TUSER
    read only = no
    browseable = yes
    create mask = 0644
    directory mask = 0755
EOF
    printf '%s\n%s\n' "$TPASS" "$TPASS" | smbpasswd -c "$c/smb.conf" -s -a "$TUSER" >>"$DIR/log/smbd.log" 2>&1
    start_one smbd smbd -F --no-process-group -s "$c/smb.conf"
    SMB_PORTS_USED=$ports
}

start_apache() {
    local c=$DIR/apache mods=/usr/lib/apache2/modules m
    mkdir -p "$c/run" "$c/docroot"
    rm -rf "$DIR/dav"
    seed_files "$DIR/dav"
    chown -R www-data:www-data "$DIR/dav" "$c/run"
    htpasswd -b -c -B "$c/htpasswd" "$TUSER" "$TPASS" >/dev/null 2>&1
    chmod 644 "$c/htpasswd"
    {
        for m in mpm_event authz_core authn_core authn_file auth_basic authz_user alias mime dir autoindex dav dav_fs; do
            echo "LoadModule ${m}_module $mods/mod_$m.so"
        done
        cat <<EOF
ServerName $HOST
Listen $HOST:$DAV_PORT
User www-data
Group www-data
PidFile $c/run/httpd.pid
DefaultRuntimeDir $c/run
ErrorLog $DIR/log/apache.log
LogLevel warn
TypesConfig /etc/mime.types
DocumentRoot $c/docroot
DavLockDB $c/run/davlock
<Directory />
    AllowOverride None
    Require all denied
</Directory>
Alias /dav $DIR/dav
<Directory $DIR/dav>
    Dav On
    Options Indexes
    AuthType Basic
    AuthName "twig-test"
    AuthUserFile $c/htpasswd
    Require valid-user
</Directory>
EOF
    } >"$c/httpd.conf"
    /usr/sbin/apache2 -t -f "$c/httpd.conf" >/dev/null 2>&1 || /usr/sbin/apache2 -t -f "$c/httpd.conf"
    start_one apache /usr/sbin/apache2 -f "$c/httpd.conf" -DFOREGROUND
}

start_s3proxy() {  # filesystem backend: bucket $S3_BUCKET is the folder $DIR/s3/$S3_BUCKET, objects are its files
    rm -rf "$DIR/s3"
    seed_files "$DIR/s3/$S3_BUCKET"
    chown -R "$TUSER:$TUSER" "$DIR/s3"
    cat >"$DIR/s3proxy/s3proxy.conf" <<EOF
s3proxy.endpoint=http://$HOST:$S3_PORT
s3proxy.authorization=aws-v2-or-v4
s3proxy.identity=$S3_KEY
s3proxy.credential=$S3_SECRET
jclouds.provider=filesystem
jclouds.filesystem.basedir=$DIR/s3
EOF
    chmod 644 "$DIR/s3proxy/s3proxy.conf" "$S3PROXY_JAR"
    start_one s3proxy "${AS_USER[@]}" java -jar "$S3PROXY_JAR" --properties "$DIR/s3proxy/s3proxy.conf"
}

start_media() {
    rm -rf "$DIR/mediaserver"
    mkdir -p "$DIR/mediaserver"
    cp "$ROOT/stubs/mediaserver/mediaserver.py" "$DIR/mediaserver/"
    chown -R "$TUSER:$TUSER" "$DIR/mediaserver"
    start_one mediaserver "${AS_USER[@]}" "$(sys_python)" "$DIR/mediaserver/mediaserver.py" --root "$DIR/media" \
        --bind "$HOST" --port "$MEDIA_PORT" --user "$TUSER" --password "$TPASS" --state "$DIR/mediaserver/state.json"
}

# ---------- output and checks ----------

print_settings() {
    local fp
    fp=$(ssh-keygen -l -E sha256 -f "$DIR/sshd/host_ed25519.pub" 2>/dev/null | awk '{print $2}')
    cat <<EOF
Test servers on $HOST (user $TUSER, password $TPASS; data reset on every start):
  SFTP    host $HOST port $SFTP_PORT, user $TUSER / $TPASS or key $DIR/client/id_ed25519; path $THOME
          host key ed25519 $fp
  FTP     host $HOST port $FTP_PORT, user $TUSER / $TPASS; passive ports $FTP_PASV_MIN-$FTP_PASV_MAX; "/" = $THOME (chroot)
  SMB     host $HOST port(s) ${SMB_PORTS_USED:-$SMB_PORTS}, share $SMB_SHARE (= $THOME), user $TUSER / $TPASS, domain WORKGROUP; SMB2_02..SMB3
  WebDAV  url http://$HOST:$DAV_PORT/dav/ (Basic auth $TUSER / $TPASS), folder $DIR/dav
  S3      endpoint http://$HOST:$S3_PORT, path style, region $S3_REGION, bucket $S3_BUCKET, access key $S3_KEY / secret $S3_SECRET (s3proxy $S3PROXY_VERSION, folder $DIR/s3/$S3_BUCKET)
  Media   url http://$HOST:$MEDIA_PORT/ (Jellyfin/Emby stand-in, stubs/mediaserver), user $TUSER / $TPASS, folder $DIR/media
Logs in $DIR/log; stop with: tools/servers.sh stop
EOF
}

check() {  # name command...
    local out
    if out=$("${@:2}" 2>&1); then
        printf '  ok    %-7s %s\n' "$1" "$(echo "$out" | tr '\n' ' ' | cut -c1-90)"
    else
        printf '  FAIL  %-7s %s\n' "$1" "$(echo "$out" | tail -n 3 | tr '\n' ' ' | cut -c1-200)"
        FAILED=1
    fi
}

run_checks() {
    local tok uid p EMPTY_SHA=e3b0c44298fc1c149afbf4c8996fb92427ae41e4649b934ca495991b7852b855
    FAILED=0
    echo "Checks:"
    if curl -V | grep -q sftp; then
        check SFTP curl -sS --insecure -u "$TUSER:$TPASS" "sftp://$HOST:$SFTP_PORT$THOME/hello.txt"
        check SFTPkey curl -sS --insecure -u "$TUSER:" --key "$DIR/client/id_ed25519" --pubkey "$DIR/client/id_ed25519.pub" \
            "sftp://$HOST:$SFTP_PORT$THOME/docs/"
    else
        check SFTP sftp -q -o BatchMode=yes -o StrictHostKeyChecking=no -o UserKnownHostsFile=/dev/null \
            -i "$DIR/client/id_ed25519" -P "$SFTP_PORT" "$TUSER@$HOST:hello.txt" /dev/stdout
    fi
    check FTP curl -sS --disable-epsv -u "$TUSER:$TPASS" "ftp://$HOST:$FTP_PORT/docs/"  # PASV, as the app
    check FTPput curl -sS -u "$TUSER:$TPASS" -T "$THOME/hello.txt" "ftp://$HOST:$FTP_PORT/empty/up.txt" -w 'uploaded %{size_upload} bytes'
    for p in ${SMB_PORTS_USED:-$SMB_PORTS}; do
        check "SMB:$p" smbclient -p "$p" -m SMB3 -U "$TUSER%$TPASS" "//$HOST/$SMB_SHARE" -c 'ls docs/*'
    done
    check WebDAV curl -sS -f -u "$TUSER:$TPASS" -X PROPFIND -H 'Depth: 1' "http://$HOST:$DAV_PORT/dav/docs/" -o /dev/null -w 'PROPFIND %{http_code}'
    check DAVauth sh -c "test \$(curl -s -o /dev/null -w '%{http_code}' -u '$TUSER:wrong' http://$HOST:$DAV_PORT/dav/) = 401 && echo 'wrong password refused'"
    check DAVput curl -sS -f -u "$TUSER:$TPASS" -T "$THOME/hello.txt" "http://$HOST:$DAV_PORT/dav/empty/up.txt" -o /dev/null -w 'PUT %{http_code}'
    check DAVmove curl -sS -f -u "$TUSER:$TPASS" -X MOVE -H "Destination: http://$HOST:$DAV_PORT/dav/empty/moved.txt" \
        "http://$HOST:$DAV_PORT/dav/empty/up.txt" -o /dev/null -w 'MOVE %{http_code}'
    # (curl 7.x signs a "/" in the query unencoded, so the delimiter is written %2F)
    s3() { curl -sS -f --aws-sigv4 "aws:amz:$S3_REGION:s3" -u "$S3_KEY:$S3_SECRET" "$@"; }
    check S3 s3 -H "x-amz-content-sha256: $EMPTY_SHA" "http://$HOST:$S3_PORT/$S3_BUCKET?delimiter=%2F&list-type=2&prefix="
    check S3range s3 -H "x-amz-content-sha256: $EMPTY_SHA" -r 0-9 "http://$HOST:$S3_PORT/$S3_BUCKET/docs/numbers.txt"
    check S3put s3 -H 'x-amz-content-sha256: UNSIGNED-PAYLOAD' -T "$THOME/hello.txt" "http://$HOST:$S3_PORT/$S3_BUCKET/empty/up.txt" -w 'PUT %{http_code}'
    check S3auth sh -c "! curl -sf --aws-sigv4 'aws:amz:$S3_REGION:s3' -u '$S3_KEY:wrong' -H 'x-amz-content-sha256: $EMPTY_SHA' \
        'http://$HOST:$S3_PORT/$S3_BUCKET?list-type=2' >/dev/null && echo 'wrong secret refused'"
    tok=$(curl -sS -f -H 'Content-Type: application/json' \
        -H 'Authorization: MediaBrowser Client="check", Device="sh", DeviceId="1", Version="1"' \
        -d "{\"Username\":\"$TUSER\",\"Pw\":\"$TPASS\"}" "http://$HOST:$MEDIA_PORT/Users/AuthenticateByName" || true)
    uid=$(echo "$tok" | python3 -c 'import json,sys; print(json.load(sys.stdin)["User"]["Id"])' 2>/dev/null || true)
    tok=$(echo "$tok" | python3 -c 'import json,sys; print(json.load(sys.stdin)["AccessToken"])' 2>/dev/null || true)
    check Media curl -sS -f -H "X-Emby-Token: $tok" "http://$HOST:$MEDIA_PORT/Users/$uid/Views"
    [ "$FAILED" = 0 ]
}

# ---------- main ----------

mkdir -p "$DIR/run" "$DIR/log"
chmod 755 "$DIR"
case "$ACTION" in
start)
    install_missing
    stop_all
    setup_user
    seed_media
    : >"$DIR/log/sshd.log"
    start_sshd
    start_vsftpd
    start_smbd
    start_apache
    start_s3proxy
    start_media
    wait_port sshd "$SFTP_PORT"
    wait_port vsftpd "$FTP_PORT"
    for p in $SMB_PORTS_USED; do wait_port smbd "$p"; done
    wait_port apache "$DAV_PORT"
    wait_port s3proxy "$S3_PORT"
    wait_port mediaserver "$MEDIA_PORT"
    echo "$SMB_PORTS_USED" >"$DIR/run/smb-ports"
    print_settings
    ;;
stop)
    stop_all
    log "stopped"
    ;;
check)
    SMB_PORTS_USED=$(cat "$DIR/run/smb-ports" 2>/dev/null || echo "$SMB_PORTS")
    run_checks
    ;;
status)
    SMB_PORTS_USED=$(cat "$DIR/run/smb-ports" 2>/dev/null || echo "$SMB_PORTS")
    print_settings
    for p in sshd:$SFTP_PORT vsftpd:$FTP_PORT apache:$DAV_PORT s3proxy:$S3_PORT mediaserver:$MEDIA_PORT; do
        if port_open "${p#*:}"; then echo "  up    ${p%%:*}"; else echo "  down  ${p%%:*}"; fi
    done
    ;;
*)
    echo "usage: $0 [start|stop|check|status]" >&2
    exit 2
    ;;
esac
